// Stand-in for the Mob push debug log (not served by any registry).
package telnomex.common;

import android.util.Log;

public class PushDebugLogger {

    private static final PushDebugLogger instance = new PushDebugLogger();

    public static PushDebugLogger getInstance() {
        return instance;
    }

    public void log(String msg) {
        Log.d("MobPush", msg);
    }
}
