/*
 * Describes the app start-up request, a parameterless GET to the app host's init path.
 * BaseApi.send adds the login header and common parameters and then routes the reply to
 * handleResponse. When the reply code is 0, parseData uses the second type argument declared here
 * to build Results, so the reply's data object lands in Data.
 */
package com.renlemex.common.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.renlemex.base.http.retrofit.HttpMethod;

import lib.client.common.net.ApiConstants;

import java.util.ArrayList;

/**
 * app初始化接口
 */
public class AppInitApi extends BaseApi<AppInitApi.Params, AppInitApi.Results> {

    @Override
    public String getPath() {
        return ApiConstants.APP_INIT;
    }

    @Override
    public String getHost() {
        return ApiConstants.APP_HOST;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    /**
     * Has no fields, so toMap turns it into an empty map before BaseRequestParams.getParams is
     * applied.
     */
    @Keep
    public static class Params {

    }

    /**
     * Reaches onSuccess only when the body's code is 0; data stays null if the body has no data
     * object.
     */
    @Keep
    public static class Results extends BaseResults {
        public Data data;
    }



    @Keep
    public static class Data{
        @SerializedName("ck_sw")
        public int ckSw;
        public String kfqq;//客服qq群
        public String kfqqq;//客服qq
        @SerializedName("ad_start_t")
        public int adStartT;//启动广告时间
        @SerializedName("ad_view_num")
        public int adViewNum;//启动广告阈值
        @SerializedName("xy_sw")
        public int xySw;
        @SerializedName("ad_sw")
        public int adSw;//广告总开关
        @SerializedName("h5_base_url")
        public String h5BaseUrl;//h5基础网址
        @SerializedName("share_url")
        public String shareUrl; //分享网址
        public String dev;       //设备标记
        @SerializedName("favor_sw")
        public int favorSw;//收藏功能开关
        @SerializedName("favor_tag")
        public int favorTag;//收藏标签
        @SerializedName("favor_coin")
        public int favorCoin;//收藏获赠币数
        @SerializedName("read_sw")
        public int readSw;//阅读开关
        @SerializedName("pay_sw")
        public int paySw;//充值提币开关
        @SerializedName("file_sw")
        public int fileSw;//文件功能开关
        @SerializedName("welf_sw")
        public int welSw;//福利总开关
        @SerializedName("dev_sw")
        public int devSw;//设备开关
        @SerializedName("reg_coin")
        public int regCoin;//注册用户赠送金币
        @SerializedName("guess_up")
        public int guessUp; //猜你喜欢更新
        @SerializedName("gps_sw")
        public int gpsSw = 0;//GPS开关
        @SerializedName("ad_read_down")
        public int adReadDown = 0;
        @SerializedName("tab_hide_sw")
        public ArrayList<Integer> tabHideSw ;//需要隐藏的栏目
        @SerializedName("yhxy_url")
        public String yhxyUrl;//用户协议网址
        @SerializedName("yszc_url")
        public String yszcUrl; //隐私政策网址
        public int home = 0;//首页样式
        public int rash = 0;
        @SerializedName("log_level")
        public int logLevel = 0;//日志级别
        public int backstage = 0;
        @SerializedName("game_sw")
        public int gameSw = 0; //游戏页开关

    }



}
