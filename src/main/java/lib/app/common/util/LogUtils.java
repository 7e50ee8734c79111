/*
 * Logs under the single tag "novel". Debug lines pass through the static debug flag, while error
 * lines are always written.
 */
package lib.app.common.util;

import android.util.Log;

/**
 * The app's logger: debug lines only when debug is on, errors always.
 */
public class LogUtils {
    private static final String TAG = "novel";
    /**
     * Debug is false by default, so log and print stay silent until setDebug(true) is called.
     */
    private static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String msg) {
        if (debug) {
            // String.valueOf turns a null message into the text "null", so Log never receives
            // null.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void print(String msg) {
        log(msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
