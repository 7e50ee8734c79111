/*
 * Logs in automatically with a GET to the user host that carries dev, uid and token from Params.
 * The reply's Data holds the same user fields as the guest login replies, token and gtoken
 * included.
 */
package com.renlemex.common.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.renlemex.base.http.retrofit.HttpMethod;

import lib.client.common.net.ApiConstants;

/**
 * 自动登录接口
 */
public class UserAutoLoginApi extends BaseApi<UserAutoLoginApi.Params, UserAutoLoginApi.Results> {

    @Override
    public String getPath() {
        return ApiConstants.USER_AUTO_LOGIN;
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
     * toMap turns these fields into query parameters. For example, uid "7" with dev and token left
     * null contributes only uid, since Gson drops null fields.
     */
    @Keep
    public static class Params {
        public String dev;
        public String uid;
        public String token;
    }

    @Keep
    public static class Results extends BaseResults {
        public Data data;
    }


    /**
     * Gson fills fields by their exact names; any key missing from the reply leaves type and the
     * other int fields at 0 and the strings at null.
     */
    @Keep
    public static class Data {
        public int type = 0;
        public String uid;
        public int score;
        public int sex;
        public int attribution;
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
