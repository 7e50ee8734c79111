/*
 * Serves the home screen with two independent calls. The channel list reports its result,
 * completion and errors to HomeView. The push registration id upload reports back only on success.
 */
package com.pelsavo.novel.precenter.home;

import com.google.gson.reflect.TypeToken;
import com.renlemex.base.mvp.BasePresenter;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.home.HomeChannelBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;

import app.novel.core.view.home.HomeView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 书城首页：频道列表、上传推送注册id
 */
public class HomePrecenter extends BasePresenter<HomeView> {

    public void requestChannels() {
        // Sends an empty parameter map, because the channel list takes no arguments.
        HttpCall.create().get(new HashMap<String, Object>(), HttpContents.BASE_URL, HttpContents.HOME_CHANNEL_URL, new TypeToken<ComBaseBean<ArrayList<HomeChannelBean>>>() {
        }, new HttpCallLinster() {
            @Override
            public void complete() {
                if (mView != null) mView.complete();
            }

            @Override
            public void errorMsg(String msg) {
                if (mView != null) mView.showError(msg);
            }

            @Override
            public void success(ComBaseBean result) {
                if (mView != null) mView.onChannelsLoaded((ArrayList<HomeChannelBean>) result.getData());
            }
        });
    }

    public void postRegisterId(String registerId) {
        HashMap<String, Object> map = new HashMap<>();
        // Sent by POST with the id under registration_id. The data type is Object because the
        // response data is never read.
        map.put("registration_id", registerId);
        HttpCall.create().post(map, HttpContents.BASE_URL, HttpContents.HOME_PUSH_ID_URL, new TypeToken<ComBaseBean<Object>>() {
        }, new HttpCallLinster() {
            // Completion and errors are swallowed, so the view gets no call for either of them on
            // this upload.
            @Override
            public void complete() {
            }

            @Override
            public void errorMsg(String msg) {
            }

            @Override
            public void success(ComBaseBean result) {
                if (mView != null) mView.onRegisterIdUploaded();
            }
        });
    }
}
