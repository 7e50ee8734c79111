/*
 * GET request to USER_HOST at /api/mine/check_coupon sending the user's uid; the reply says
 * whether a new coupon is waiting and gives its title and amount.
 */
package com.renlemex.mine.api;

import androidx.annotation.Keep;

import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import lib.client.common.net.ApiConstants;

/**
 * Whether the user has a new coupon (shown in CouponDialog).
 */
public class QqjCheckCouponApi extends BaseApi<QqjCheckCouponApi.Params, QqjCheckCouponApi.Results> {

    @Override
    public String getPath() {
        return "/api/mine/check_coupon";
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
    }

    @Keep
    public static class Results extends BaseApi.BaseResults {
        public Data data;
    }

    @Keep
    public static class Data {
        /**
         * 1: 有新优惠券
         */
        public int hasNewCoupon;
        /**
         * Title and money describe the new coupon; money is kept as the string the server sends,
         * not a number.
         */
        public String title;
        public String money;
    }
}
