/*
 * GET request to USER_HOST at /api/mine/give_coupon sending the user's token and uid; the reply
 * holds the coupon's title, amount, description and count.
 */
package com.renlemex.mine.api;

import androidx.annotation.Keep;

import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import lib.client.common.net.ApiConstants;

/**
 * Coupon given to the user; its Data travels as JSON to MainActivity's red-envelope dialog.
 */
public class QqjGiveCouponApi extends BaseApi<QqjGiveCouponApi.Params, QqjGiveCouponApi.Results> {

    @Override
    public String getPath() {
        return "/api/mine/give_coupon";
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
        public String token;
        public String uid;
    }

    @Keep
    public static class Results extends BaseApi.BaseResults {
        public Data data;
    }

    @Keep
    public static class Data {
        public String title;
        public String money;
        public String desc;
        /**
         * An int, so it reads as 0 when the reply has no num field.
         */
        public int num;
    }
}
