/*
 * Static logging facade: info, debug and warn all go to the same plain log call with no level, and
 * error joins tag and exception text with a space.
 */
package com.renlemex.base.util;

import lib.app.common.util.LogUtils;

/**
 * Logger of the ad/base module; writes through the app's logger.
 */
public class SmLog {

    public static boolean isDebug() {
        return LogUtils.isDebug();
    }

    public static void info(String msg) {
        LogUtils.log(msg);
    }

    public static void debug(String msg) {
        LogUtils.log(msg);
    }

    public static void warn(String msg) {
        LogUtils.log(msg);
    }

    public static void error(String tag, Throwable e) {
        LogUtils.e(tag + " " + e);
    }
}
