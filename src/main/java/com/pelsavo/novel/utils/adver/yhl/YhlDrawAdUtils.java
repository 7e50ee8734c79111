/*
 * Requests a batch of native ads for one slot and turns them into DrawAdBean objects for a
 * FeedAdCallBack. loadData stores the context, ad id, slot index, count and callback, then starts
 * the request with this object as the SDK listener. onADLoaded and onNoAD read those fields when
 * the SDK answers, so calling loadData again on the same instance overwrites values a pending
 * earlier request would read.
 */
package com.pelsavo.novel.utils.adver.yhl;

import android.content.Context;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.pelsavo.novel.bean.adver.DrawAdBean;
import com.pelsavo.novel.utils.adver.interfaces.FeedAdCallBack;

import lib.app.common.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通广告
 */
public class YhlDrawAdUtils implements NativeADUnifiedListener {

    public NativeUnifiedAD mAdManager;
    public Context context;
    /**
     * The defaults of 1 apply only until loadData overwrites them.
     */
    public int index = 1;
    public int count = 1;
    public String adid;
    public FeedAdCallBack feedAdCallBack;

    public YhlDrawAdUtils() {
    }

    /**
     * 加载广点通广告
     */
    private void loadAd() {
        mAdManager = new NativeUnifiedAD(context, adid, this);
        mAdManager.setMinVideoDuration(0);
        mAdManager.setMaxVideoDuration(0);
        mAdManager.loadData(count);//加载广告
    }

    /**
     * The fields are set before loadAd because the listener methods read them once the SDK
     * responds.
     */
    public void loadData(Context context, int adcount, String adid, int adindex, FeedAdCallBack feedAdCallBack) {
        this.context = context;
        this.adid = adid;
        this.index = adindex;
        this.count = adcount;
        this.feedAdCallBack = feedAdCallBack;
        loadAd();
    }

    /**
     * 广点通广告加载返回
     */
    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        // A null list or a missing callback drops the result with no report; an empty list still
        // reaches loadView, as an empty list.
        if (list != null && feedAdCallBack != null) {
            ArrayList<DrawAdBean> viewBeans = new ArrayList<>();
            for (NativeUnifiedADData item : list) {
                DrawAdBean drawAdBean = new DrawAdBean();
                drawAdBean.setTitle(item.getTitle());
                drawAdBean.setYhlAd(item);
                drawAdBean.setType(2);
                drawAdBean.setFeedAdCallBack(feedAdCallBack);
                // Each bean carries the slot index, ad id and callback, which lets MyAdWaterView
                // report shows and clicks without a reference to this loader.
                drawAdBean.setAdindex(index);
                drawAdBean.setAdid(adid);
                viewBeans.add(drawAdBean);
            }

            // All ads from one load are delivered together in a single call, in the order the SDK
            // returned them.
            feedAdCallBack.loadView(viewBeans, index, adid);
        }
    }

    /**
     * 广点通广告加载返回失败
     */
    @Override
    public void onNoAD(AdError error) {
        // The error is logged before the callback check, so it is recorded even when no callback
        // is set.
        LogUtils.log("onNoAd error code: " + error.getErrorCode());
        if (feedAdCallBack == null) return;
        feedAdCallBack.ad_err(index, adid, error.getErrorCode() + "", error.getErrorMsg());
    }

}
