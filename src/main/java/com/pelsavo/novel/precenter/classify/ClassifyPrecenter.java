/*
 * Loads the channel list and, for a given channel tab, its category labels, passing each result to
 * the ClassifyView. Both requests use the Linster base, which forwards completion and error
 * messages to the view, so each call supplies only its own success handling.
 */
package com.pelsavo.novel.precenter.classify;

import com.google.gson.reflect.TypeToken;
import com.renlemex.base.mvp.BasePresenter;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.classify.ClassifyTypeBean;
import com.pelsavo.novel.bean.home.HomeChannelBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;

import app.novel.core.view.classify.ClassifyView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分类：频道列表，以及某频道下的分类标签
 */
public class ClassifyPrecenter extends BasePresenter<ClassifyView> {

    public void loadChannels() {
        // Channels come from the same endpoint that HomePrecenter uses, and no parameters are
        // sent.
        HttpCall.create().get(new HashMap<String, Object>(), HttpContents.BASE_URL, HttpContents.HOME_CHANNEL_URL, new TypeToken<ComBaseBean<ArrayList<HomeChannelBean>>>() {
        }, new Linster() {
            @Override
            public void success(ComBaseBean result) {
                if (mView != null) mView.onChannelsLoaded((ArrayList<HomeChannelBean>) result.getData());
            }
        });
    }

    public void loadClassify(String tab) {
        HashMap<String, Object> map = new HashMap<>();
        // tab is the only parameter sent with this request.
        map.put("tab", tab);
        HttpCall.create().get(map, HttpContents.BASE_URL, HttpContents.CLASSIFY_CHANNEL_URL, new TypeToken<ComBaseBean<ArrayList<ClassifyTypeBean>>>() {
        }, new Linster() {
            @Override
            public void success(ComBaseBean result) {
                if (mView != null) mView.onClassifyLoaded((ArrayList<ClassifyTypeBean>) result.getData());
            }
        });
    }

    /**
     * An inner class, so it reads the presenter's current mView on each callback; subclasses only
     * implement success. Both forwarding methods skip the view when it is null.
     */
    private abstract class Linster implements HttpCallLinster {
        @Override
        public void complete() {
            if (mView != null) mView.complete();
        }

        @Override
        public void errorMsg(String msg) {
            if (mView != null) mView.showError(msg);
        }
    }
}
