/*
 * Registers a guest with a parameterless GET to the user host. The reply's Data has the same
 * fields as the guest login reply, including token and gtoken.
 */
package com.renlemex.common.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.renlemex.base.http.retrofit.HttpMethod;

import lib.client.common.net.ApiConstants;

/**
 * 游客注册
 */
public class GuestRegisterApi extends BaseApi<
        GuestRegisterApi.Params,
        GuestRegisterApi.Results> {

    @Override
    public String getPath() {
        return ApiConstants.GUEST_REGISTER;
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


    /**
     * Gson fills fields by their exact names, so missing keys leave type and the other int fields
     * at 0 and the strings at null. The gtoken key maps to gToken, and money stays a string.
     */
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
