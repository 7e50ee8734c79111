/*
 * GET request to USER_HOST at /api/app/store with no parameters; the reply's data block holds the
 * rating page address.
 */
package com.renlemex.mine.api;

import androidx.annotation.Keep;

import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import lib.client.common.net.ApiConstants;

/**
 * App store page to rate the app in.
 */
public class QqjAppStoreApi extends BaseApi<QqjAppStoreApi.Params, QqjAppStoreApi.Results> {

    @Override
    public String getPath() {
        return "/api/app/store";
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

    }

    /**
     * When the reply has no data block, data stays null, so it must be checked before reading url.
     */
    @Keep
    public static class Results extends BaseApi.BaseResults {
        public Data data;
    }

    @Keep
    public static class Data {
        /**
         * 应用市场评分地址
         */
        public String url;
    }
}
