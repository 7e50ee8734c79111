/*
 * Describes the login request for BaseApi: the three getters make it send Params with
 * HttpMethod.POST_RAW to ApiConfig.PATH_LOGIN on ApiConfig.HOST, and the reply is read into
 * Results, whose data field holds the user's profile and token. Both presenters in this package
 * create a new instance for each call, pass Params to send, and on success hand results.data to
 * the view.
 */
package com.renlemex.login.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import sdk.core.base.config.ApiConfig;

/**
 * login
 */
public class QqjLoginApi extends BaseApi<QqjLoginApi.Params, QqjLoginApi.Results> {

    /**
     * POST_RAW
     *
     * @return HttpMethod
     */
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST_RAW;
    }

    /**
     * getPath
     *
     * @return String
     */
    @Override
    public String getPath() {
        return ApiConfig.PATH_LOGIN;
    }

    /**
     * getHost
     *
     * @return String
     */
    @Override
    public String getHost() {
        return ApiConfig.HOST;
    }

    @Keep
    public static class Params {
        public String type;

        public String dev;

        /**
         * uid:app用户唯一标识
         */
        public String uid;

        public String unionid;

        public String oauth_id;

        public String credential;
    }

    @Keep
    public static class Results extends BaseApi.BaseResults {
        /**
         * Null when the reply has no data object, and the presenters pass it to onLoginSuccess
         * without a check.
         */
        public Data data;
    }

    @Keep
    public static class Data {

        /**
         * 用户ID
         */
        public String uid;

        /**
         * 用户token
         */
        public String token;

        public String bind;

        /**
         * 用户昵称
         */
        public String nick_name;

        /**
         * 用户头像
         */
        public String avatar;

        /**
         * 用户性别
         */
        public int sex;

        /**
         * 用户手机号
         */
        public String phone;

        /**
         * 用户国家
         */
        public String country;

        /**
         * 用户省份
         */
        public String prov;

        /**
         * 用户城市
         */
        public String city;

        /**
         * 用户余额
         */
        public String money;

        public int attribution;

        /**
         * The annotation maps the JSON key gtoken to this camel-case field. The other fields carry
         * no annotation, so they use their own names as keys.
         */
        @SerializedName("gtoken")
        public String gToken;

        /**
         * 用户类型
         */
        public int type = 0;

        /**
         * 用户标签
         */
        public String tags;

        /**
         * 注册时间
         */
        public String reg_time;

        /**
         * 最近登录时间
         */
        public String login_time;

        /**
         * 用户积分
         */
        public int score;

        /**
         * 设备号
         */
        public String dev;
    }
}
