/*
 * Declares a GET call that finishes a chapter-end task by its task id and reads back the award the
 * server grants. The Data keys mix naming styles, some snake_case and some camelCase, and each is
 * fixed by its SerializedName.
 */
package com.pelsavo.novel.api.read;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.renlemex.base.http.retrofit.HttpMethod;
import com.renlemex.common.api.BaseApi;

import lib.app.common.net.ApiUrls;

/**
 * 结束任务
 *
 */
public class FinishChapterEndTaskApi extends BaseApi<FinishChapterEndTaskApi.Params, FinishChapterEndTaskApi.Results> {

    @Override
    public String getHost() {
        return ApiUrls.HOST;
    }

    @Override
    public String getPath() {
        return ApiUrls.FINISH_CHAPTER_END_TASK;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Keep
    public static class Params {
        public String task_id;
    }

    @Keep
    public static class Results extends BaseResults {
        public Data data;
    }

    @Keep
    public static class Data {
        @SerializedName("award_amount")
        public String awardAmount;
        /**
         * This JSON key is camelCase, unlike award_amount above, which is read as a String rather
         * than a number.
         */
        @SerializedName("awardCoin")
        public int awardCoin;
        /**
         * message has no annotation, so its Java name is also its JSON key.
         */
        public String message;
        @SerializedName("award_type")
        public int awardType;
        @SerializedName("award_free_ad_time")
        public int  awarFreeAdTime;
        /**
         * The styles are swapped here: the snake_case field task_now_num reads the camelCase key
         * taskNowNum.
         */
        @SerializedName("taskNowNum")
        public int task_now_num;
        //cd_time CD
        @SerializedName("cd_time")
        public int cdTime;
    }
}
