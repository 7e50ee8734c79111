/*
 * Static helpers: two string emptiness tests that also treat whitespace-only text and the exact
 * text "null" as empty, and three log wrappers that write through Android Log only when the caller
 * passes true.
 */
package d.s.a.a.a.log;

import android.util.Log;

public class LogUtils<K,V> {
  /**
   * 为空、只有空白或为"null"时返回true
   */
  public static Boolean isEmpty(String string) {
    // Example: "   " and "null" both give true, while " null" gives false because only the exact
    // text "null" matches.
    return string == null || string.length() == 0 || string.trim().length() == 0 || "null".equals(string);
  }
  
  /**
   * 不是空则返回true,是空返回false
   */
  public static Boolean isNotEmpty(String string) {
    return string != null && string.length() != 0 && string.trim().length() != 0 && !"null".equals(string) && !string.equals("");
  }

  /**
   * A null message becomes empty text; a false flag writes nothing and returns -1, otherwise the
   * result of Log.e is returned.
   */
  public static int logError(String key,String message,Boolean logEnable){
    if (message==null){
      message = "";
    }
    if (logEnable){
      return Log.e(key,message);
    }
    return -1;
  }
  public static int logInfo(String key,String message,Boolean logEnable){
    if (message==null){
      message = "";
    }
    if (logEnable){
      return Log.i(key,message);
    }
    return -1;
  }
  public static int logWarn(String key,String message,Boolean logEnable){
    if (message==null){
      message = "";
    }
    if (logEnable){
      return Log.w(key,message);
    }
    return -1;
  }
}
