/*
 * Checks the storage write permission and, when it is missing, starts the system request with code
 * 101 while reporting the current state to the callback.
 */
package com.pelsavo.novel.utils.other;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionsUtils {

    public interface PressionCallBack {
        void call(boolean pression);
    }

    /**
     * Storage write permission: granted -> call(true); else it is asked for and call(false).
     */
    public static void requestWrite(Activity activity, PressionCallBack callBack) {
        if (activity == null) {
            return;
        }
        // Below Android M, permissions are granted at install, so they count as granted.
        boolean granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        }
        if (callBack != null) {
            // The callback gets the state from before the prompt; the user's answer arrives in the
            // activity's onRequestPermissionsResult with code 101.
            callBack.call(granted);
        }
    }
}
