/*
 * Describes one GET call on the user host that asks for the logged-in user's VIP state. Params
 * declares no fields, and the reply arrives as Results whose data field holds a status code.
 */
package com.renlemex.mine.api;

import androidx.annotation.Keep;

import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import lib.client.common.net.ApiConstants;

/**
 * VIP state of the logged-in user.
 */
public class QqjVipInfoApi extends BaseApi<QqjVipInfoApi.Params, QqjVipInfoApi.Results> {

    @Override
    public String getPath() {
        return "/api/mine/vip_info";
    }

    @Override
    public String getHost() {
        return ApiConstants.USER_HOST;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    /**
     * No fields are declared, so this class adds no request values of its own.
     */
    @Keep
    public static class Params {

    }

    @Keep
    public static class Results extends BaseApi.BaseResults {
        public Data data;
    }

    /**
     * Only status value 2 is given a meaning here; code reading it should not assume what other
     * values mean.
     */
    @Keep
    public static class Data {
        /**
         * 2: vip会员
         */
        public int status;
    }
}
