/*
 * Fetches the user's profile with a GET to the user host. The uid and token in Params become query
 * parameters through toMap, and any left null are omitted because Gson skips null fields.
 */
package com.renlemex.common.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.renlemex.base.http.retrofit.HttpMethod;

import lib.client.common.net.ApiConstants;

/**
 * 获取用户信息
 */
public class GetUserInfoApi extends BaseApi<GetUserInfoApi.Params, GetUserInfoApi.Results> {

    @Override
    public String getPath() {
        return ApiConstants.GET_USER_INFO;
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
    public static class Results extends BaseResults {
        public Data data;
    }

    @Keep
    public static class Data {
        public int type = 0;
        public int sex;
        public int score;
        public int attribution;
        public String uid;
        public String nick_name;
        public String money;
        @SerializedName("gtoken")
        public String gToken;
        public String avatar;
        public String reg_time;
        public String login_time;
        public String tags;
        public String bind;
        public String country;
        public String prov;
        public String city;
        public String dev;
        public String phone;
        public String token;
    }


}
