/*
 * Reads one key from a properties file in the SDK's assets. An empty key returns null before any
 * file is opened; if opening or loading fails, the failure is logged and the lookup runs on
 * whatever was loaded, giving null for an absent key.
 */
package d.s.a.a.debug.assets;

import android.content.res.AssetManager;

import com.sdk.base.module.manager.SDKManager;

import d.s.a.a.a.log.LogUtils;
import d.s.a.a.config.DebugFlags;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AssetProps {

  /**
   * Copied once at class load, so later changes to DebugFlags.logEnabled do not reach this class.
   */
  public static final boolean logEnabled = DebugFlags.logEnabled;
  public static final String TAG = "a";

  public static String readAssetProperty(String fileName, String key){

    String value = null;
    if (LogUtils.isEmpty(key)) return value;

    Properties props = new Properties();
    AssetManager am = SDKManager.a().getAssets();

    try (InputStream in = am.open(fileName)) {
      props.load(in);
    } catch (IOException e) {

      LogUtils.logError(TAG,
              "域名读取失败！" +
                      "《" + key + "+》",
              logEnabled);
    }


    value = props.getProperty(key);
    return value;
  }

}
