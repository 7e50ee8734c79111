/*
 * Declares a GET book search by keyword that returns one page of matches. Params carries keyword,
 * type, size and page, all as strings. Results wraps a Data page whose list holds one DataList per
 * book, next to the page, size and total counts. DataList is Serializable, so a single result can
 * be put into a Bundle or Intent extra as it is.
 */
package com.pelsavo.novel.api.search;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import lib.app.common.net.ApiUrls;

import java.io.Serializable;
import java.util.ArrayList;

public class FFSearchBookListApi extends BaseApi<FFSearchBookListApi.Params, FFSearchBookListApi.Results> {
    @Override
    public String getHost() {
        return ApiUrls.HOST;
    }

    @Override
    public String getPath() {
        return ApiUrls.SEARCH_BOOK_LIST;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Keep
    public static class DataList implements Serializable {
        public String id;
        public String author;
        public String cover;
        public String ctime;
        public String intro;
        public String name;
        public String source;
        @SerializedName("type_name")
        public String typeName;
        @SerializedName("status_text")
        public String statusText;
        public int status;
        @SerializedName("source_domain_name")
        public String sourceDomainName;
        @SerializedName("msource_domain_name")
        public String msourceDomainName;
        @SerializedName("source_url")
        public String sourceUrl;
        @SerializedName("msource_url")
        public String msourceUrl;
        /**
         * chapter_count is read as a String; Gson accepts a JSON number here too, but it must be
         * converted before any arithmetic.
         */
        @SerializedName("chapter_count")
        public String chapterCount;


        @SerializedName("first_chapter_url")
        public String firstChapterUrl;
        @SerializedName("down_link")
        public String downLink;


        @SerializedName("name_hl")
        public String nameHl;

        /**
         * The key starts with an underscore, so SerializedName is what maps it; the score is kept
         * as a String even when the server sends a number.
         */
        @SerializedName("_score")
        public String score;
    }

    @Keep
    public static class Data {
        public int page;
        public int size;
        /**
         * list is null, not empty, when the reply has no list key.
         */
        public ArrayList<DataList> list;
        public int total;
    }

    @Keep
    public static class Params {
        /**
         * All four parameters are strings, so the caller formats page and size itself.
         */
        public String keyword;
          public String type;
          public String size;
          public String page;
    }

    @Keep
    public static class Results extends BaseResults {
        public Data data;
    }
}
