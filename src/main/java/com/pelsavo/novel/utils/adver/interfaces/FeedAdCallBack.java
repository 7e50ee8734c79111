package com.pelsavo.novel.utils.adver.interfaces;

import com.pelsavo.novel.bean.adver.DrawAdBean;

import java.util.ArrayList;

/**
 * Feed ad results for a list: the loaded ads, a failure, and each ad's first show and clicks.
 */
public interface FeedAdCallBack {

    void loadView(ArrayList<DrawAdBean> list, int adindex, String adid);

    void ad_err(int adindex, String adid, String code, String msg);

    void ad_show(int adindex, String adid);

    void ad_click(int adindex, String adid, int position);

    void ad_click2(int adindex, String adid, int position);
}
