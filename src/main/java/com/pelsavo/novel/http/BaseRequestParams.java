/*
 * Builds the request parameters the app's HTTP calls send. getParams fills a map with the user id,
 * device id, channel, device and network details, screen size, a timestamp and channel-based
 * server flags, and caches the Wi-Fi module MAC in a static field and in saved storage.
 * getEntityStr runs a map through getParams and turns it into an encoded query string.
 * getInitAdMap builds a smaller, separate map with the user ids, the ad view count and either a
 * login token or a guest token.
 */
package com.pelsavo.novel.http;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.UserInfoHelper;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.utils.AppIdContents;
import com.pelsavo.novel.utils.http.ParmarSaveUtils;
import com.pelsavo.novel.utils.other.UIUtils;
import com.pelsavo.novel.utils.user.CommonSystemUtils;

import lib.common.base.channel.ChannelUtils;
import lib.app.common.util.LogUtils;
import lib.common.base.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseRequestParams {

    /**
     * Counts getParams calls for the lifetime of the process.
     */
    public static int count;
    /**
     * Process-wide cache of the Wi-Fi module MAC; while it is empty, getParams reloads it from
     * saved storage on each call.
     */
    public static String wifimac = "";

    /**
     * Joins the completed parameter map into a "k=v&k=v" string, with each value URL-encoded.
     * The pair order follows HashMap iteration, not insertion order. For example, {uid=5,
     * os=1} may become "uid=5&os=1" or "os=1&uid=5".
     */
    public static String getEntityStr(HashMap<String, String> param) {
        // The caller's map is filled in place and returned, so after this call param holds the
        // common keys too.
        Map<String, String> parmarlist = getParams(param);
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer strBody = new StringBuffer();
        if (parmarlist != null) {
            for (Map.Entry<String, String> entry : parmarlist.entrySet()) {
                try {
                    stringBuffer.append("&");
                    stringBuffer.append(entry.getKey());
                    stringBuffer.append("=");
                    // Concatenating with "" turns a null value into the text "null" before it is
                    // encoded.
                    stringBuffer.append(Uri.encode("" + entry.getValue()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Drops the "&" written before the first pair. The map is never null or empty here,
            // since getParams always returns a map and adds fixed keys such as "os".
            strBody.append(stringBuffer.substring(1));
        }
        return strBody.toString();
    }


    /**
     * 初始化
     */
    public static HashMap<String, String> getInitAdMap() {
        // Built independently of getParams, so none of the device or network fields are added.
        Map<String, String> map = new HashMap<>();
        map.put("wxAppId", AppIdContents.WX_APP_ID);
        map.put("uid", UserInfoHelper.getInstance().getUid(MyApplication.getInstance()));
        map.put("dev", UserInfoHelper.getInstance().getDev(MyApplication.getInstance()));
        map.put("adViewNum", QqjInitInfoHelper.getInstance().getAdViewNum(MyApplication.getInstance()) + "");
        map.put("from", "novel");
        // Adds one of token (logged in) or gtoken (not logged in and non-empty), never both.
        if (UserInfoHelper.getInstance().isLogin(MyApplication.getInstance()))
            map.put("token", UserInfoHelper.getInstance().getToken(MyApplication.getInstance()));
        else{
            if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getGToken(MyApplication.getInstance()))) {
                map.put("gtoken", UserInfoHelper.getInstance().getGToken(MyApplication.getInstance()));
            }
        }
        // The cast succeeds because map was created as a HashMap.
        return (HashMap<String, String>) map;
    }

    /**
     * post get请求不带参数默认参数 其他常用默认
     */
    public static HashMap<String, String> getParams(HashMap<String, String> param) {
        count++;
        // With a null argument a fresh map is used; otherwise the caller's map is changed, and any
        // caller keys that share a name with the keys below are overwritten.
        if (param == null) {
            param = new HashMap<>();
        }
        // uid and dev are added only when non-empty, so a caller's own value for either is kept if
        // the helper returns empty.
        if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getUid(MyApplication.getInstance())))
            param.put("uid", UserInfoHelper.getInstance().getUid(MyApplication.getInstance()));
        else
            LogUtils.print("uid=============================null");
        if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getDev(MyApplication.getInstance())))
            param.put("dev", UserInfoHelper.getInstance().getDev(MyApplication.getInstance()));
        param.put("r", ChannelUtils.getChannel(MyApplication.getInstance()));
        // Identifiers are appended to "" so a null comes out as the text "null" instead of a null
        // value.
        param.put("mac", CommonSystemUtils.macAddress() + "");
        param.put("imei", CommonSystemUtils.getIMEI() + "");
        param.put("imsi", CommonSystemUtils.getIMSI(MyApplication.getInstance()) + "");
        param.put("android_id", CommonSystemUtils.getAndroidId(MyApplication.getInstance()) + "");
        param.put("dev_vender", Build.MANUFACTURER + "");
        param.put("dev_type", Build.MODEL + "");
        param.put("screen_width", UIUtils.getInstance(MyApplication.getInstance()).displayMetricsWidth + "");
        param.put("screen_height", UIUtils.getInstance(MyApplication.getInstance()).displayMetricsHeight + "");
        param.put("os", "1");
        param.put("os_version", Build.VERSION.SDK_INT + "");
        param.put("app_name", CommonSystemUtils.getAppName() + "");
        param.put("app_version", CommonSystemUtils.getVersionName() + "");
        param.put("package_name", MyApplication.getInstance().getPackageName() + "");
        param.put("network_type", NetworkUtils.getNetworkType(MyApplication.getInstance()) + "");
        param.put("wifi", CommonSystemUtils.getConnectWifiSsid() + "");
        //wifi地址获取
        if (TextUtils.isEmpty(wifimac)) {
            wifimac = ParmarSaveUtils.getInstance().getStringTag("wifimac");
            if ("-1".equals(wifimac)) {
                wifimac = CommonSystemUtils.getWifiModuleMac();
                ParmarSaveUtils.getInstance().saveStringTag("wifimac", wifimac);
            }
        }
        param.put("wifi_mac", wifimac + "");

        String channel = ChannelUtils.getChannel(MyApplication.getInstance());
        // Matches on the end of the channel string, so for example a channel ending in 1000002
        // gets __PRERELEASE__ set to "v" followed by the version name.
        if (channel.endsWith("1000002")) {
            // Only the two channel suffixes add a server flag.
            param.put("__PRERELEASE__", "v" + CommonSystemUtils.getVersionName());
        } else if (channel.endsWith("1000001")) {
            param.put("__DEBUGSRV2__", "1");
        }
        param.put("local_ip", CommonSystemUtils.getLocalIpAddress(MyApplication.getInstance()) + "");
        param.put("ip", CommonSystemUtils.getWifiIpAddress(MyApplication.getInstance()));
        // Wall-clock milliseconds, so each call gives a fresh value.
        param.put("time", System.currentTimeMillis() + "");
        param.put("oaid", CommonSystemUtils.getOaid() + "");

        return param;
    }
}
