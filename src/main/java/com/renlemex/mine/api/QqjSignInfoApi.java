/*
 * Describes one GET call on the user host that asks for the user's sign-in state for today. The
 * overrides name the host, path and method, Params carries uid and token, and the reply arrives as
 * Results whose data field holds a status code.
 */
package com.renlemex.mine.api;

import androidx.annotation.Keep;

import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import lib.client.common.net.ApiConstants;

/**
 * Today's sign-in state of the user.
 */
public class QqjSignInfoApi extends BaseApi<QqjSignInfoApi.Params, QqjSignInfoApi.Results> {

    @Override
    public String getPath() {
        return "/api/mine/sign_info";
    }

    @Override
    public String getHost() {
        return ApiConstants.USER_HOST;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Keep
    public static class Params {
        public String uid;
        public String token;
    }

    @Keep
    public static class Results extends BaseApi.BaseResults {
        public Data data;
    }

    @Keep
    public static class Data {
        /**
         * 1: 今日已签到
         */
        public int status;
    }
}
