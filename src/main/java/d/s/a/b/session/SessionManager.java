/*
 * Lazily created process-wide holder of a Context, used to save key strings through CachePrefs.
 */
package d.s.a.b.session;

import android.content.Context;

import d.s.a.a.a.log.LogUtils;
import d.s.a.a.config.DebugFlags;
import d.s.a.a.debug.prefs.CachePrefs;

public class SessionManager {


  private static final boolean logEnabled = DebugFlags.logEnabled;

  public Context context;
  public static volatile SessionManager instance;

  public SessionManager(Context context) {
    this.context = context;
  }

  /**
   * Double-checked locking on the volatile field; the context from the first call is kept and
   * contexts passed later are ignored.
   */
  public static SessionManager getInstance(Context context) {
    if (instance == null) {
      synchronized (SessionManager.class){
        if (instance == null) {
          instance = new SessionManager(context);
        }
      }
    }
    return instance;
  }


  /**
   * publicKey is stored even when empty, but apiKey only when isNotEmpty accepts it, so an empty
   * apiKey leaves any earlier stored one in place.
   */
  public final void saveKeys(String apiKey, String publicKey) {
    CachePrefs.put(context, "public_key", publicKey);
    if (LogUtils.isNotEmpty(apiKey)){
      CachePrefs.put(context, "api_key", apiKey);
    }
  }





}
