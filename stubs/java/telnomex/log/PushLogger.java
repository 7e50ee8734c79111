// Stand-in for the Mob push error log (not served by any registry).
package telnomex.log;

import android.util.Log;

public class PushLogger {

    private static final PushLogger logger = new PushLogger();

    public static PushLogger getLogger() {
        return logger;
    }

    public void error(Throwable t) {
        Log.e("MobPush", "push error", t);
    }
}
