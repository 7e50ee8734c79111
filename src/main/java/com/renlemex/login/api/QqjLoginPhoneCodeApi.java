/*
 * Describes a GET request to ApiConfig.PATH_PHONE_CODE on ApiConfig.HOST that carries the phone
 * number from Params and asks the backend to send a verification code.
 */
package com.renlemex.login.api;

import androidx.annotation.Keep;

import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import sdk.core.base.config.ApiConfig;

import java.util.ArrayList;

/**
 * QqjLoginPhoneCodeApi
 */
public class QqjLoginPhoneCodeApi extends BaseApi<QqjLoginPhoneCodeApi.Params, QqjLoginPhoneCodeApi.Results> {

    /**
     * GET
     *
     * @return HttpMethod
     */
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    /**
     * getPath
     *
     * @return String
     */
    @Override
    public String getPath() {
        return ApiConfig.PATH_PHONE_CODE;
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
        /**
         * 手机号
         */
        public String phone;
    }

    @Keep
    public static class Results extends BaseApi.BaseResults {
        /**
         * Data declares no fields, so each element parses to an empty object. The presenter never
         * reads this list and treats the success callback alone as the signal that the code was
         * sent.
         */
        public ArrayList<Data> data;
    }

    @Keep
    public static class Data {

    }
}
