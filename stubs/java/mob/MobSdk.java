// Stand-in for the Mob common SDK entry (not served by any registry): holds the app context and the privacy-policy grant.
package mob;

import android.content.Context;
import android.content.SharedPreferences;

public class MobSdk {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("mob_sdk", Context.MODE_PRIVATE);
    }

    /**
     * The user's answer to the privacy policy; until it is granted the SDKs stay restricted.
     */
    public static void submitPolicyGrantResult(boolean grant) {
        prefs().edit().putBoolean("policy_granted", grant).apply();
    }

    public static boolean isRestricted() {
        return context == null || !prefs().getBoolean("policy_granted", false);
    }
}
