// Stand-in for the one-key login SDK's logger (not served by any registry).
package sec.verify.sdk.log;

import android.util.Log;

public class SecLogger {

    private static final SecLogger instance = new SecLogger();

    public static SecLogger getInstance() {
        return instance;
    }

    public void info(String format, Object... args) {
        Log.i("SecVerify", String.format(format, args));
    }

    public void debug(String format, Object... args) {
        Log.d("SecVerify", String.format(format, args));
    }

    public void error(Throwable t, String format, Object... args) {
        Log.e("SecVerify", String.format(format, args), t);
    }

    public void warn(Throwable t, String format, Object... args) {
        Log.w("SecVerify", String.format(format, args), t);
    }
}
