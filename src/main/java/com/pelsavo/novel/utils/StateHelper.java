package com.pelsavo.novel.utils;

import android.content.Context;

import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.utils.AppReadFiled;

/**
 * Feature switches of the app: local prefs and the server's app config.
 */
public class StateHelper {

    public static boolean isFirstStartApp(Context context) {
        return QqjInitInfoHelper.isFirstStartApp(context);
    }

    /**
     * The web-search home page is shown unless the switch "hide_search_home" is 1.
     */
    public static boolean isHideSearchHome(Context context) {
        return AppReadFiled.getInstance().getInt(context, "hide_search_home") == 1;
    }

    /**
     * The reading-preference page opens by itself only once.
     */
    public static boolean isShowFirstPreference(Context context) {
        if (AppReadFiled.getInstance().getBoolean(context, "first_preference_shown")) {
            return false;
        }
        AppReadFiled.getInstance().savBoolean(context, "first_preference_shown", true);
        return true;
    }

    public static boolean isOpenWelfare(Context context) {
        return QqjInitInfoHelper.getInstance().getWelfareSw(context) == 1;
    }

    public static boolean isOpenPayment(Context context) {
        return AppReadFiled.getInstance().getInt(context, "init_pay_sw") == 1;
    }

    public static boolean isScrollHome(Context context) {
        return AppReadFiled.getInstance().getInt(context, "scroll_home") == 1;
    }
}
