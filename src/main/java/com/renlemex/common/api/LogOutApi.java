/*
 * Logs out with a parameterless GET to the user host. Data has no fields, so a successful reply
 * carries only code and msg to the callback.
 */
package com.renlemex.common.api;

import androidx.annotation.Keep;

import com.renlemex.base.http.retrofit.HttpMethod;

import lib.client.common.net.ApiConstants;

/**
 * 安全退出
 */
public class LogOutApi extends BaseApi<
        LogOutApi.Params,
        LogOutApi.Results> {


    @Override
    public String getPath() {
        return ApiConstants.LOG_OUT;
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
    public static class Results extends BaseResults {
        public Data data;
    }


    @Keep
    public static class Data {


    }

}
