// Stand-in for the Mob tools logger (not served by any registry).
package mobtools.log;

import android.util.Log;

public class Logger {

    public void error(Throwable t) {
        Log.e("MobTools", String.valueOf(t), t);
    }

    public void log(String format, Object... args) {
        Log.d("MobTools", String.format(format, args));
    }

    public void log(Throwable t, String format, Object[] args) {
        Log.d("MobTools", String.format(format, args), t);
    }
}
