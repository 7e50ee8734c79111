/*
 * GET request to USER_HOST at /api/mine/notice_info with no parameters; the reply's data block
 * holds the one number behind the unread mark.
 */
package com.renlemex.mine.api;

import androidx.annotation.Keep;

import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import lib.client.common.net.ApiConstants;

/**
 * Unread notices of the user.
 */
public class QqjNoticeInfoApi extends BaseApi<QqjNoticeInfoApi.Params, QqjNoticeInfoApi.Results> {

    @Override
    public String getPath() {
        return "/api/mine/notice_info";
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

    @Keep
    public static class Results extends BaseApi.BaseResults {
        public Data data;
    }

    /**
     * When the reply has no data block, Results.data stays null, so it must be checked before
     * reading status.
     */
    @Keep
    public static class Data {
        /**
         * 未读消息数，大于0显示红点
         */
        public int status;
    }
}
