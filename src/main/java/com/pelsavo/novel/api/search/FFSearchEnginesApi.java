/*
 * Declares a GET call that takes no parameters and returns the list of search engines, each with a
 * type, a name, a url and an is_default flag held as an int. Params has no fields, which keeps the
 * BaseApi generic shape while sending nothing.
 */
package com.pelsavo.novel.api.search;

import androidx.annotation.Keep;

import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import lib.app.common.net.ApiUrls;

import java.util.ArrayList;

public class FFSearchEnginesApi extends BaseApi<FFSearchEnginesApi.Params, FFSearchEnginesApi.Results> {
    @Override
    public String getHost() {
        return ApiUrls.HOST;
    }

    @Override
    public String getPath() {
        return ApiUrls.SEARCH_ENGINES;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Keep
    public static class Data {
        public int type;
        public int is_default;
        public String url;
        public String name;
    }

    @Keep
    public static class Params {
    }

    @Keep
    public static class Results extends BaseResults {
        /**
         * data is a JSON array here, unlike the other APIs in this package, which wrap a single
         * object.
         */
        public ArrayList<Data> data;
    }
}
