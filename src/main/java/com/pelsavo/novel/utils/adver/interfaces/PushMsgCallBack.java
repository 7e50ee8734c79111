package com.pelsavo.novel.utils.adver.interfaces;

/**
 * Told by IntentUtils.dealPushResponse which main tab a push message opens.
 */
public interface PushMsgCallBack {
    void callOpenTag(int tag);
}
