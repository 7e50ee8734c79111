/*
 * Defines integer error codes with short Chinese messages. Most CODE_ constants pair with the MSG_
 * constant of the same suffix. Codes are grouped by leading digit: 1xxxxxx for parameter, setup,
 * network and login failures, 2xxxxxx for ad and video failures, and 3xxxxxx for floating-ball and
 * task-report failures.
 */
package com.renlemex.conf;

import androidx.annotation.Keep;

/**
 * These are static final constants, so their values are inlined into the code that uses them;
 * changing a code needs those users to be recompiled.
 */
@Keep
public class QqjError {

    /**
     * Codes 1000000 to 1000010 cover missing parameters, initialisation, HTTP and network errors,
     * empty data, and guest and automatic login failures; the first message reads "missing
     * required parameter~".
     */
    public static final int CODE_PARAM_EMPTY = 1000000;
    public static final String MSG_PARAM_EMPTY = "缺少必要参数~";

    public static final int CODE_INIT_FAIL = 1000001;
    public static final String MSG_INIT_FAIL = "SDK 初始化失败~";

    public static final int CODE_CONF_NULL = 1000002;
    public static final String MSG_CONF_NULL = "广告请求参数不能为空~";

    public static final int CODE_KEY_NOT_FOUND = 1000003;
    public static final String MSG_KEY_NOT_FOUND = "找不到对应的 Key ~";

    public static final int CODE_HTTP_REQUEST_ERROR = 1000004;
    public static final String MSG_HTTP_REQUEST_ERROR = "数据请求失败~";

    public static final int CODE_NETWORK_ERROR = 1000005;
    public static final String MSG_NETWORK_ERROR = "网络异常~";

    public static final int CODE_DATA_NOF_FOUND = 1000006;
    public static final String MSG_DATA_NOF_FOUND = "请求到的数据为空~";

    public static final int CODE_GUEST_REG_FAIL = 1000007;
    public static final String MSG_GUEST_REG_FAIL = "游客注册失败~";

    public static final int CODE_GUEST_LOGIN_FAIL = 1000008;
    public static final String MSG_GUEST_LOGIN_FAIL = "游客登录失败~";

    public static final int CODE_ACTIVITY_NOT_EXIST = 1000009;
    public static final String MSG_ACTIVITY_NOT_EXIST = "Activity 不存在~";

    public static final int CODE_AUTO_LOGIN_FAIL = 1000010;
    public static final String MSG_AUTO_LOGIN_FAIL = "自动登录失败~";
    /**
     * Codes from 2000001 cover the ad SDK and ad objects: load timeouts, missing ads, templates,
     * media or positions, parse errors, and video playback and address problems.
     */
    public static final int CODE_AD_SDK_INIT_FAIL = 2000001;
    public static final String MSG_AD_SDK_INIT_FAIL = "广告 SDK 初始化失败~";

    public static final int CODE_AD_OBJ_ERROR = 2000002;
    public static final String MSG_AD_OBJ_ERROR = "广告对象异常~";

    public static final int CODE_AD_LOAD_TIMEOUT = 2000003;
    public static final String MSG_AD_LOAD_TIMEOUT = "广告加载请求超时了~";

    public static final int CODE_AD_NOT_FOUND = 2000004;
    public static final String MSG_AD_NOT_FOUND = "找不到对应广告~";

    public static final int CODE_VIDEO_ERROR = 2000005;
    public static final String MSG_VIDEO_ERROR = "视频播放失败~";

    public static final int CODE_VIDEO_URL_NULL_ERROR = 2000006;
    public static final String MSG_VIDEO_URL_NULL_ERROR = "视频地址为空~";

    public static final int CODE_NO_FOUND_TYPE_ERROR = 2000007;
    public static final String MSG_NO_FOUND_TYPE_ERROR = "找不到该广告模板~";

    public static final int CODE_VIDEO_LOAD_FAIL_ERROR = 2000008;
    public static final String MSG_VIDEO_LOAD_FAIL_ERROR = "视频加载失败~";

    public static final int CODE_AD_CLASS_NOT_FOUND = 2000009;
    public static final String MSG_AD_CLASS_NOT_FOUND = "找不到对应广告媒体~";

    public static final int CODE_AD_CONTENT_PARSE_ERROR = 2000010;
    public static final String MSG_AD_CONTENT_PARSE_ERROR = "广告数据解析失败~";

    public static final int CODE_AD_BY_POSITION_NOT_FOUND = 2000011;
    public static final String MSG_AD_BY_POSITION_NOT_FOUND = "找不到指定广告位的广告~";

    public static final int CODE_AD_BQT_ERROR = 2000012;
    public static final String MSG_AD_BQT_ERROR = "百青藤广告错误~";

    public static final int CODE_KJ_NO_AD_ERROR = 2000013;


    public static final int CODE_KS_CODE_ID_ERROR = 2000014;
    public static final String MSG_KS_CODE_ID_ERROR = "广告id异常~";

    /**
     * Codes from 3000001 cover a floating ball whose preconditions are not met and a failure to
     * report a finished task.
     */
    public static final int CODE_FLOAT_BALL_NOT_OK = 3000001;
    public static final String MSG_FLOAT_BALL_NOT_OK = "悬浮球前提条件不合适~";

    public static final int CODE_REPORT_TASK_FINISH_ERROR = 3000002;
    public static final String MSG_REPORT_TASK_FINISH_ERROR = "上报任务完成事件出错了~";

}
