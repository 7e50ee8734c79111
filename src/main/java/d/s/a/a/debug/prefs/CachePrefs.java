/*
 * Stores strings in the private SharedPreferences file "ZzxCache", running CacheCodec.encode over
 * default-charset bytes on write and CacheCodec.decode on read. Any exception is logged, and get
 * then returns what value held at that point while put returns false.
 */
package d.s.a.a.debug.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import d.s.a.a.a.log.LogUtils;
import d.s.a.a.config.DebugFlags;
import lib.sdk.core.util.debug.codec.CacheCodec;

import java.nio.charset.Charset;

@SuppressLint("ApplySharedPref")
public class CachePrefs {

  public static final String TAG = "d.s.a.a.d.b.a";
  public static final Boolean logEnabled = DebugFlags.logEnabled;

  public static String get(Context mCtx, String key) {
    String value = "";
    try {
      SharedPreferences prefs = mCtx.getSharedPreferences("ZzxCache", Context.MODE_PRIVATE);
      value = prefs.getString(key, "");
      // A missing key reaches decode as empty text; if decode throws, the raw stored string is
      // returned because value already holds it.
      value = new String(CacheCodec.decode(value), Charset.defaultCharset());
    } catch (Exception e) {
      LogUtils.logError(TAG, e.getMessage(),logEnabled);
    }
    return value;
  }

  public static boolean put(Context mCtx, String key, String value) {
    try {
      SharedPreferences prefs = mCtx.getSharedPreferences("ZzxCache", Context.MODE_PRIVATE);
      SharedPreferences.Editor edit = prefs.edit();
      // A null value throws here, so put returns false.
      edit.putString(key, CacheCodec.encode(value.getBytes(Charset.defaultCharset())));
      // commit() writes synchronously and returns whether the write succeeded.
      return edit.commit();
    } catch (Exception e) {
      LogUtils.logError(TAG, e.getMessage(),logEnabled);
    }
    return false;
  }


}
