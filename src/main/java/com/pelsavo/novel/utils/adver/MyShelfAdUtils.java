/*
 * Lazily created singleton that starts a feed ad load for a numbered ad slot. It reads the slot's
 * ad id and provider type from config and reports an error through the callback when no id exists.
 * For type "ylh" it records an event and hands the request to a new YhlDrawAdUtils, which answers
 * through the same callback.
 */
package com.pelsavo.novel.utils.adver;

import android.content.Context;
import android.text.TextUtils;

import com.pelsavo.novel.utils.adver.interfaces.FeedAdCallBack;
import com.pelsavo.novel.utils.adver.yhl.YhlDrawAdUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;

import shared.sdk.base.util.ConfigUtils;

public class MyShelfAdUtils {

    public static MyShelfAdUtils instance;

    public static MyShelfAdUtils getInstance() {
        if (instance == null) {
            instance = new MyShelfAdUtils();
        }
        return instance;
    }

    /**
     * 加载信息流广告
     */
    public void loadViewIndex(Context context, int adindex, int loadCount, FeedAdCallBack feedAdCallBack) {

        String adid = ConfigUtils.getAdId(context, String.valueOf(adindex));
        if (TextUtils.isEmpty(adid)) {
            // The "0" strings fill the ad id and error code arguments because no ad id was found.
            feedAdCallBack.ad_err(adindex, "0", "0", "获取不到广告id");
            return;
        }
        String type = ConfigUtils.getAdType(context, String.valueOf(adindex));
        // Any other type returns without calling the callback at all.
        if ("ylh".equals(type)) {
            //广点通
            AppEventHttpUtils.eventAd(5, String.valueOf(adindex));
            new YhlDrawAdUtils().loadData(context, loadCount, adid, adindex, feedAdCallBack);
        }
    }


}
