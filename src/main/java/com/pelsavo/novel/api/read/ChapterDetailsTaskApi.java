/*
 * Declares a GET call to the chapter-details task path that takes a user id and reads back one
 * task record. Each Data field is mapped from the server's snake_case key through SerializedName,
 * so a Java field can be renamed while its annotation keeps the JSON key.
 */
package com.pelsavo.novel.api.read;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import lib.app.common.net.ApiUrls;

/**
 * 章节详情任务
 *
 */
public class ChapterDetailsTaskApi extends BaseApi<ChapterDetailsTaskApi.Params, ChapterDetailsTaskApi.Results> {

    @Override
    public String getHost() {
        return ApiUrls.HOST;
    }

    @Override
    public String getPath() {
        return ApiUrls.CHAPTER_DETAILS_TASK;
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
    public static class Results extends BaseResults {
        /**
         * Gson leaves data null when the reply has no data key, so readers must check it before
         * use.
         */
        public Data data;
    }

    @Keep
    public static class Data {
        /**
         * A key missing from the reply leaves an int field at 0 and a String field at null.
         */
        @SerializedName("task_id")
        public int taskId;                      //任务id
        @SerializedName("task_now_num")
        public int taskNowNum;
        @SerializedName("cd_time")
        public int cdTime;
        @SerializedName("award_type")
        public int awardType;
        @SerializedName("jump_type")
        public int jumpType;
        @SerializedName("jump_id")
        public String jumpId;
        @SerializedName("jump_link")
        public String jumpLink;
    }
}
