/*
 * Holds the state of one feed ad entry: the loaded ad object, a callback, its index and id, and
 * flags for whether it was shown and clicked. It has only getters and setters. No member reads
 * another, so callers must keep type and the ad object consistent.
 */
package com.pelsavo.novel.bean.adver;

import com.pelsavo.novel.utils.adver.interfaces.FeedAdCallBack;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * One feed ad in a list. type 2 = GDT (yhlAd).
 */
public class DrawAdBean {
    private String title;
    private NativeUnifiedADData yhlAd;
    private int type;
    private FeedAdCallBack feedAdCallBack;
    private int adindex;
    private String adid;
    /**
     * Both flags start false and change only through their setters; nothing here resets them for
     * reuse.
     */
    private boolean isshow;
    private boolean isclick;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public NativeUnifiedADData getYhlAd() {
        return yhlAd;
    }

    public void setYhlAd(NativeUnifiedADData yhlAd) {
        this.yhlAd = yhlAd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public FeedAdCallBack getFeedAdCallBack() {
        return feedAdCallBack;
    }

    public void setFeedAdCallBack(FeedAdCallBack feedAdCallBack) {
        this.feedAdCallBack = feedAdCallBack;
    }

    public int getAdindex() {
        return adindex;
    }

    public void setAdindex(int adindex) {
        this.adindex = adindex;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public boolean isIsshow() {
        return isshow;
    }

    public void setIsshow(boolean isshow) {
        this.isshow = isshow;
    }

    public boolean isIsclick() {
        return isclick;
    }

    public void setIsclick(boolean isclick) {
        this.isclick = isclick;
    }
}
