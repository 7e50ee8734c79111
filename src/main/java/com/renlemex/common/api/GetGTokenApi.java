/*
 * Requests a gtoken with a parameterless GET to the user host; the reply's Data carries it under
 * the gtoken key. BaseApi.send puts a stored gtoken into a header only when no user token is
 * stored.
 */
package com.renlemex.common.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.renlemex.base.http.retrofit.HttpMethod;

import lib.client.common.net.ApiConstants;

/**
 * 获取gtoken
 */
public class GetGTokenApi extends BaseApi<GetGTokenApi.Params, GetGTokenApi.Results> {


    @Override
    public String getPath() {
        return ApiConstants.GET_GTOKEN;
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

        @SerializedName("gtoken")
        public String gToken;

    }


}
