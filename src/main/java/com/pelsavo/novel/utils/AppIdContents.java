package com.pelsavo.novel.utils;

/**
 * Ids of the app at the sign-in and share services.
 */
public class AppIdContents {
    public static String WX_APP_ID = "wx0000000000000000";
    public static String WX_APP_SECRET = "";
    public static String QQ_APP_ID = "";
}
