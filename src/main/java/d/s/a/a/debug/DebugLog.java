/*
 * Writes title and message as two "==>"-prefixed lines at error level, only when the passed flag
 * is true.
 */
package d.s.a.a.debug;

import android.util.Log;

import d.s.a.a.config.DebugFlags;

public class DebugLog {
  private static boolean logEnabled = DebugFlags.logEnabled;

  public static void logDebug(String TAG, String title, Object message, boolean logEnabled) {
    if (logEnabled) Log.e(TAG, "==>" + title + "\n" + "==>" + message);
  }
}
