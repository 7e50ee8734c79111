/*
 * Global switches read by other classes; both start false.
 */
package d.s.a.a.config;

import java.util.HashMap;

public class DebugFlags {

  static {
    new HashMap<>();
  }

  public static boolean logEnabled = false;
  public static boolean traceEnabled = false;

}
