// Stand-in for the Baidu mobile ads network (not served by any registry): answers locally, sends nothing.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * A placement id made of digits is a known slot and gets plain ads; any other id is unknown.
 */
class StubAdNetwork {

    static final int ERROR_UNKNOWN_SLOT = 1040001;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    static boolean isKnown(String placeId) {
        return !TextUtils.isEmpty(placeId) && TextUtils.isDigitsOnly(placeId);
    }

    static String unknownMessage(String placeId) {
        return "unknown ad place id: " + placeId;
    }

    static String title(String placeId, int index) {
        return "广告 " + placeId + "-" + index;
    }

    static String desc(String placeId, int index) {
        return "广告位 " + placeId + " 的第 " + index + " 条广告";
    }

    static String image(Context context) {
        return "android.resource://" + context.getPackageName() + "/drawable/ads_placeholder";
    }

    static void post(Runnable r) {
        handler.post(r);
    }

    static void postDelayed(Runnable r, long ms) {
        handler.postDelayed(r, ms);
    }

    static void cancel(Runnable r) {
        handler.removeCallbacks(r);
    }
}
