package com.renlemex.ad.api;

import androidx.annotation.Keep;

import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import lib.client.common.net.ApiConstants;

import java.util.ArrayList;

/**
 * The server's ad config: one entry per ad slot.
 */
public class AdConfigApi extends BaseApi<AdConfigApi.Params, AdConfigApi.Results> {

    public static final String AD_CONFIG = "/api/ad/config";

    @Override
    public String getPath() {
        return AD_CONFIG;
    }

    @Override
    public String getHost() {
        return ApiConstants.APP_HOST;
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
        public ArrayList<Slot> data;
    }

    /**
     * status 1 = slot on; type = network ("bqt" Baidu, "ylh" GDT); close 1 = closing the ad asks
     * first; url = landing page of a click.
     */
    @Keep
    public static class Slot {
        public String position;
        public int status;
        public String type;
        public String app_id;
        public String ad_id;
        public int close;
        public String url;
    }
}
