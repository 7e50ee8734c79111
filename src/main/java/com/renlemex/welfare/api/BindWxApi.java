/*
 * Describes a single BaseApi request that sends Params to UrlConstants.HOST plus BIND_WX_PATH as a
 * POST_RAW call. Results carries a Data object holding an is_bind_phone integer.
 */
package com.renlemex.welfare.api;

import androidx.annotation.Keep;

import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import app.module.common.config.UrlConstants;

public class BindWxApi extends BaseApi<BindWxApi.Params, BindWxApi.Results>  {
    @Override
    public String getPath() {
        return UrlConstants.BIND_WX_PATH;
    }

    @Override
    public String getHost() {
        return UrlConstants.HOST;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST_RAW;
    }

    @Keep
    public static class Params {

        public String credential;
        public String uid;
        public String oauth_id;
        public String openid;
    }
    @Keep
    public static class Results extends BaseApi.BaseResults {

        public Data data;
    }
    @Keep
    public static class Data {
        public int is_bind_phone;
    }
}
