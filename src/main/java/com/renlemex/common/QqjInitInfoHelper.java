/*
 * Maps the server's start-up config and a few app-side values onto named keys in AppReadFiled and
 * reads them back. saveInitData writes the config in one go while the getters read single keys;
 * the other setters store ids and tags the app supplies itself. The first-start flag is a one-way
 * switch: once saved true, isFirstStartApp stays false.
 */
package com.renlemex.common;

import android.content.Context;
import android.text.TextUtils;

import com.renlemex.base.http.HostConfig;
import com.renlemex.common.api.AppInitApi;
import com.renlemex.common.utils.AppReadFiled;

/**
 * The server's app config (AppInitApi) and the app's own ids, kept in AppReadFiled.
 */
public class QqjInitInfoHelper {
    private static QqjInitInfoHelper instance;
    private int appIcon;

    public static synchronized QqjInitInfoHelper getInstance() {
        if (instance == null) {
            instance = new QqjInitInfoHelper();
        }
        return instance;
    }

    /**
     * True until {@link #saveFirstStartOver(Context)} has been called once.
     */
    public static boolean isFirstStartApp(Context context) {
        // Relies on a missing key reading as false, so a fresh install counts as a first start.
        return !AppReadFiled.getInstance().getBoolean(context, "init_first_start_over");
    }

    public static void saveFirstStartOver(Context context) {
        AppReadFiled.getInstance().savBoolean(context, "init_first_start_over", true);
    }

    public void saveInitData(Context context, AppInitApi.Data data) {
        // A null block leaves every earlier value in place, so the last stored config stays in
        // effect.
        if (data == null) {
            return;
        }
        AppReadFiled read = AppReadFiled.getInstance();
        // The keys here must match those the getters read, e.g. welSw is stored under
        // "init_welf_sw" and read back by getWelfareSw.
        read.saveInt(context, "init_home", data.home);
        read.saveInt(context, "init_welf_sw", data.welSw);
        read.saveInt(context, "init_pay_sw", data.paySw);
        read.saveInt(context, "init_ad_view_num", data.adViewNum);
        // Null strings are stored as empty, so readers can treat emptiness as unset, as
        // getH5BaseUrl does.
        read.saveString(context, "init_h5_base_url", data.h5BaseUrl == null ? "" : data.h5BaseUrl);
        read.saveString(context, "init_yhxy_url", data.yhxyUrl == null ? "" : data.yhxyUrl);
        read.saveString(context, "init_yszc_url", data.yszcUrl == null ? "" : data.yszcUrl);
    }

    public int getHome(Context context) {
        return AppReadFiled.getInstance().getInt(context, "init_home");
    }

    public int getWelfareSw(Context context) {
        return AppReadFiled.getInstance().getInt(context, "init_welf_sw");
    }

    public int getAdViewNum(Context context) {
        return AppReadFiled.getInstance().getInt(context, "init_ad_view_num");
    }

    /**
     * Base of the H5 pages, without a trailing '/'; the server's value, else the server host.
     */
    public String getH5BaseUrl(Context context) {
        String url = AppReadFiled.getInstance().getString(context, "init_h5_base_url");
        // Falls back when the server sent no base or a null one.
        if (TextUtils.isEmpty(url)) {
            url = HostConfig.HOST;
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public String getUserAgreementUrl(Context context) {
        return AppReadFiled.getInstance().getString(context, "init_yhxy_url");
    }

    public String getPrivacyAgreementUrl(Context context) {
        return AppReadFiled.getInstance().getString(context, "init_yszc_url");
    }

    /**
     * The reading preference (channel tab); 0 while the user has not chosen.
     */
    public int getPreference(Context context) {
        return AppReadFiled.getInstance().getInt(context, "init_preference");
    }

    public void setPreference(Context context, int preference) {
        // Any int is stored as given; 0 reads back as not chosen.
        AppReadFiled.getInstance().saveInt(context, "init_preference", preference);
    }

    public void saveWxAppInfo(Context context, String appId, String appSecret) {
        // The id and the secret are written as a pair under separate keys.
        AppReadFiled.getInstance().saveString(context, "init_wx_app_id", appId);
        AppReadFiled.getInstance().saveString(context, "init_wx_app_secret", appSecret);
    }

    public String getWxAppId(Context context) {
        return AppReadFiled.getInstance().getString(context, "init_wx_app_id");
    }

    public String getWxAppSecret(Context context) {
        return AppReadFiled.getInstance().getString(context, "init_wx_app_secret");
    }

    public void saveQQInfo(Context context, String appId) {
        AppReadFiled.getInstance().saveString(context, "init_qq_app_id", appId);
    }

    public void saveMicroBlogInfo(Context context, String appKey) {
        AppReadFiled.getInstance().saveString(context, "init_micro_blog", appKey);
    }

    public void saveFlavorsTag(Context context, String tag) {
        AppReadFiled.getInstance().saveString(context, "init_flavors_tag", tag);
    }

    public void setAppIcon(int resId) {
        appIcon = resId;
    }
}
