/*
 * Collects device, app and account fields into a string map and joins maps into
 * ampersand-separated key=value text. getEntityStr first calls getParams, which puts its fields
 * into the caller's map or a new one, then joins every entry with only the values passed through
 * Uri.encode. getUrlString joins a given map after a '?' on a base URL and adds no fields. The
 * static wifimac cache is shared by all calls and is backed by the stored "wifi_mac" value.
 */
package com.renlemex.common.http;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.renlemex.base.util.BaseUiUtils;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.utils.AppReadFiled;

import lib.sdk.base.env.DeviceUtils;
import lib.app.common.util.LogUtils;
import lib.common.base.util.NetworkUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Builds the common device and app parameters sent with every request, and turns parameter maps
 * into query strings with URL-encoded values.
 */
@Keep
public class BaseRequestParams {


    /**
     * Wi-Fi MAC cached for the process; while it is empty, getParams refills it from storage or
     * from the device.
     */
    public static String wifimac = "";

    @SuppressWarnings("rawtypes")
    public static String getEntityStr(Context context, HashMap<String, String> map) {
        // getParams fills and returns the map that was passed in, so the caller's map keeps all
        // the common fields afterwards; keys are appended as they are and only values are encoded.
        HashMap<String, String> hashMap = getParams(context.getApplicationContext(), map);
        StringBuffer buf = new StringBuffer();
        StringBuffer entity = new StringBuffer();
        if (hashMap != null) {
            for (Map.Entry entry : hashMap.entrySet()) {
                buf.append("&");
                buf.append(entry.getKey());
                buf.append("=");
                // The "" + turns a null value into the text "null" before encoding.
                buf.append(Uri.encode("" + entry.getValue()));
            }
            // Each pair starts with '&', so dropping the first character turns "&a=1&b=2" into
            // "a=1&b=2"; getParams always adds entries, so the buffer is never empty here.
            entity.append(buf.substring(1));
        }
        return entity.toString();
    }


    /**
     * Returns urlparam itself, or a new map when it is null, with the common fields put in,
     * overwriting entries under the same keys. uid and dev are put only when non-empty; otherwise
     * a log line is printed and any value the caller gave is kept.
     */
    public static HashMap<String, String> getParams(Context context, HashMap<String, String> urlparam) {
        HashMap<String, String> postParams = urlparam;
        if (postParams == null) {
            postParams = new HashMap<>();
        }

        if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getUid(context))) {
            postParams.put("uid", UserInfoHelper.getInstance().getUid(context));
        } else {
            LogUtils.print("uid=============================null");
        }

        if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getDev(context))) {
            postParams.put("dev", UserInfoHelper.getInstance().getDev(context));
        } else {
            LogUtils.print("dev===null");
        }


        // The "" + and + "" forms turn a null result into the text "null"; r and ip are stored
        // exactly as returned.
        postParams.put("r", DeviceUtils.getChannel(context.getApplicationContext()));
        postParams.put("mac", "" + DeviceUtils.getMac(context.getApplicationContext()));
        postParams.put("imei", "" + DeviceUtils.getImei(context.getApplicationContext()));
        postParams.put("imsi", DeviceUtils.getImsi(context.getApplicationContext()) + "");
        postParams.put("android_id", "" + DeviceUtils.getAndroidId(context.getApplicationContext()));
        postParams.put("dev_vender", Build.MANUFACTURER + "");
        postParams.put("dev_type", "" + Build.MODEL);
        postParams.put("screen_width", BaseUiUtils.getInstance(context.getApplicationContext()).displayMetricsWidth + "");
        postParams.put("screen_height", BaseUiUtils.getInstance(context.getApplicationContext()).displayMetricsHeight + "");
        postParams.put("os", "1");
        postParams.put("os_version", Build.VERSION.SDK_INT + "");
        postParams.put("app_name", "" + DeviceUtils.getAppName(context.getApplicationContext()));
        postParams.put("app_version", DeviceUtils.getAppVersion(context.getApplicationContext()) + "");
        postParams.put("package_name", context.getApplicationContext().getPackageName() + "");
        postParams.put("network_type", NetworkUtils.getNetworkType(context.getApplicationContext()) + "");
        postParams.put("wifi", DeviceUtils.getWifi(context.getApplicationContext()) + "");
        // Runs only while the cache is empty: the assignment inside the condition loads the stored
        // value with "-1" as default, and only when nothing is stored is the MAC read from the
        // device and saved. Any other stored value stays in wifimac with no device read.
        if (TextUtils.isEmpty(wifimac) && "-1".equals(wifimac = AppReadFiled.getInstance().getString(context, "wifi_mac", "-1"))) {
            wifimac = DeviceUtils.getWifiMac(context.getApplicationContext());
            AppReadFiled.getInstance().saveString(context, "wifi_mac", wifimac);
        }

        postParams.put("wifi_mac", "" + wifimac);
        // Channels ending in 1000001 also carry __DEBUGSRV2__=1.
        if (DeviceUtils.getChannel(context.getApplicationContext()).endsWith("1000001")) {
            postParams.put("__DEBUGSRV2__", "1");
        }

        postParams.put("local_ip", "" + DeviceUtils.getLocalIp(context.getApplicationContext()));
        postParams.put("ip", DeviceUtils.getIp(context.getApplicationContext()));

        // Milliseconds since the epoch at the time of the call, so each call sends a fresh value.
        postParams.put("time", System.currentTimeMillis() + "");
        postParams.put("oaid", DeviceUtils.getOaid(context.getApplicationContext()) + "");
        return postParams;
    }

    /**
     * Appends '?' and the encoded pairs to urls, so "/p" with {a=x y} gives "/p?a=x%20y"; a null
     * or empty map gives "/p?", and the '?' is added even when urls already holds one.
     */
    public static String getUrlString(Map<String, String> paramsmap, String urls) {
        @SuppressWarnings("rawtypes")
        Iterator iter;
        StringBuffer url = new StringBuffer(urls);
        StringBuffer buf = new StringBuffer();
        url.append("?");
        if (paramsmap != null) {
            @SuppressWarnings("rawtypes")
            Set set = paramsmap.entrySet();
            iter = set.iterator();
            while (iter.hasNext()) {
                @SuppressWarnings("rawtypes")
                Map.Entry entry = (Map.Entry) iter.next();
                buf.append("&");
                buf.append((String) entry.getKey());
                buf.append("=");
                buf.append(Uri.encode("" + (String) entry.getValue()));
            }
            // an empty map leaves nothing to strip the leading '&' from
            if (buf.length() > 0) {
                url.append(buf.substring(1));
            }
        }
        return url.toString();
    }
}
