/*
 * Declares a GET request to the home search-list path on the shared API host, with the page
 * number, held as a String, as its only parameter. The reply is parsed into Results, whose data
 * holds an origin string and a paged list of plain strings.
 */
package com.pelsavo.novel.api.home;

import androidx.annotation.Keep;

import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import lib.app.common.net.ApiUrls;

import java.util.ArrayList;

public class HomeSearchListApi extends BaseApi<HomeSearchListApi.Params, HomeSearchListApi.Results> {
    @Override
    public String getHost() {
        return ApiUrls.HOST;
    }

    @Override
    public String getPath() {
        return ApiUrls.HOME_SEARCH_LIST;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    /**
     * Paging block: list holds the entries as strings, while size, page and total describe the
     * page they came from.
     */
    @Keep
    public static class DataList{
        public ArrayList<String> list;
        public int size;
        public int page;
        public int total;
    }

    @Keep
    public static class Data {
        public String origin;
        public DataList data_list;
    }

    @Keep
    public static class Params {
        public String page;
    }

    @Keep
    public static class Results extends BaseResults {
        public Data data;
    }
}
