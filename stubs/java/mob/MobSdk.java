// Stand-in for the Mob common SDK entry (not served by any registry): holds the app context and the privacy-policy grant.
package mob;

import android.content.Context;

public class MobSdk {

    private static Context context;
    private static boolean granted;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        granted = context.getSharedPreferences("mob_sdk", Context.MODE_PRIVATE).getBoolean("policy_granted", false);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The user's answer to the privacy policy; until it is granted the SDKs stay restricted.
     */
    public static void submitPolicyGrantResult(boolean grant) {
        granted = grant;
        if (context != null) {
            context.getSharedPreferences("mob_sdk", Context.MODE_PRIVATE).edit().putBoolean("policy_granted", grant).apply();
        }
    }

    public static boolean isRestricted() {
        return !granted;
    }
}
