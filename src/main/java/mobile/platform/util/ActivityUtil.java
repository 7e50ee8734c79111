package mobile.platform.util;

import android.app.Activity;

public class ActivityUtil {

    /**
     * True for an activity that is neither finishing nor destroyed.
     */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
