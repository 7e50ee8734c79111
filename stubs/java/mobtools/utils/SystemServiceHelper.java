// Stand-in for the Mob tools system-service helper (not served by any registry).
package mobtools.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import mob.MobSdk;

public class SystemServiceHelper {

    private final Context context;

    private SystemServiceHelper(Context context) {
        this.context = context;
    }

    public static SystemServiceHelper getInstance(Context context) {
        return new SystemServiceHelper(context);
    }

    private Context context() {
        return context != null ? context : MobSdk.getContext();
    }

    public boolean checkPermission(String permission) {
        return context().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Object getSystemService(String name) {
        return context().getSystemService(name);
    }
}
