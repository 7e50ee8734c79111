/*
 * Holds fixed values in nested static classes with no state or behavior: key strings grouped by
 * feature (ads, listening, reading, import, red envelope tasks), one user-facing import error
 * message, reward type codes, and a few integer markers kept next to the keys they go with. Where
 * one of these strings is used as a storage key, the stored entry is found by the string value,
 * not by the constant name, so editing a value stops entries saved under the old value from being
 * found.
 */
package com.pelsavo.novel.utils;

public class Constants {

    /**
     * Holds the same two values as Log.OPEN_LOG and Log.CLOSE_LOG: 2 and -1.
     */
    public static class AdPosition {
        public final static int OPEN_LOG = 2;
        public final static int CLOSE_LOG = -1;
    }

    public static class ErrorMsg {
        public final static String IMPORT_BOOK_FAIL = "导入异常，请选常见TXT格式";
    }

    public static class Log {
        public final static int OPEN_LOG = 2;
        public final static int CLOSE_LOG = -1;
        public final static String LOG_TAG = "log_tag";
    }

    /**
     * Four distinct codes, 1 through 4, so a reward kind can be passed around as a plain int.
     */
    public static class AwardType{
        public final static int CLICK_AD_AWARD = 1;
        public final static int SEE_VIDEO_AWARD = 2;
        public final static int GIVE_READ_EXTRA_REWARD = 3;
        public final static int FINISH_TASK_REWARD = 4;
    }

    public static class MINE{
        public final static String FIRST_PREFERENCE_KEY = "first_preference_key";
    }

    /**
     * Key strings for stored values; each must stay unique within the store that uses it, or two
     * settings would overwrite each other.
     */
    public static class SP {
        public static final String AD_REWARD_COUNT_KEY = "ad_reward_count_key";
        public static final String AD_REWARD_DAY_KEY = "ad_reward_day_key";
        public static final String AD_REWARD_SHOW_COUNT_KEY = "ad_reward_show_count_key";

        public static final String OUT_READ_TIME_KEY = "out_read_time_key";
        public static final String REWARD_COUNT_KEY = "reward_count_key";
        public static final String RED_ENVELOPES_TAG_FILE_NAME = "booktimehb";
        //表示app是否是第一次启动 true：是第一次 false：不是第一次
        public static final String FIRST_START_APP_KEY = "first";
    }

    public static class ImportBook {
        public final static String RULE_STR = "zhengzhe";
        public final static String IS_SHOW_IMPORT_TIP = "diyicitip";
    }

    public static class Listen {
        //听小说界面的听书时长
        public static final String LISTENER_TIME = "listener_time";

        //听书界面使用的音色id
        public static final String TIMBRE_ID = "timbreid";

        //听书界面的语速
        public static final String SPEAKING_NUM = "speaking_num";

        //听书界面的播放进度
        public static final String PLAY_PRO = "playlistenpro";

    }

    public static class Novel {

        //煽动界面点击章节锁
        public static final String LOCK_TAG = "locktaga";

        //督促看广告的弹窗时间 false：未点击 true：已点击
        public static final String URGE_MORE_TAG = "urge_more_tag";

        //全局是否首次阅读(false:未阅读 true:已阅读)
        public static final String READ_FIRST = "readfirst";
        //进入阅读界面锁定的时间
        //热门阅读设置中的锁屏时间
        public static final String PAGE_LOCK_TIME = "page_lock_time";

        //是否可派发优惠券
        public static final String CAN_ISSUE_COUPONS = "giveCoupontag";

        //首页点击阅读设置的次数
        public static final String SHOW_READ_SETTING_NUM_TAG = "rebucount";

        //上次触发了自动跳书籍
        public static final String FIRST_AUTO_JUMP_BOOK = "lookfirsttag";

        //首页是否滑动
        public static final String IS_SCROLL_HOME_TAG = "dongyixtag";

        //记录完成首次完整阅读
        public static final String FINISH_BOUTIQUE_BOOK_TAG = "jingpingmytag";
        /**
         * Integer marker paired with FINISH_BOUTIQUE_BOOK_TAG; its value 2 differs from
         * HAS_READ_FIRST and FINISH_NEW_RED_ENVELOPE_TASK, which are both 1.
         */
        public static final int FINISH_BOUTIQUE_BOOK = 2;

        //最后一次阅读的bookid
        public static final String LAST_TIME_READ_ID = "lasttimeread";

        //自动化点击任务标识
        public static final String READ_AD_CLICK = "read_ad_click";

        //阅读结束后判断当前是否读的是有异常的书籍(0主界面 >0异常界面id)
        public static final String READ_OUT_ABNORMAL_BOOK_ID = "read_out_abnormal_book_id";

        //领取新人红包奖励：新人红包提交任务标识
        public static final String NEW_RED_ENVELOPE_TIME = "hbstarttime";

        //领取新人红包奖励：新人红包任务提交成功标识(true:提交成功 false:提交失败)
        public static final String POST_NEW_RED_ENVELOPE_TAG = "xinenhongb";
        /**
         * Integer marker kept beside POST_NEW_RED_ENVELOPE_TAG, with the value 2.
         */
        public static final int HAS_POST_NEW_RED_ENVELOPE = 2;

        //领取新人红包奖励：新人红包任务提交成功标识(true:阅读完成 false:阅读中)
        public static final String FINISH_NEW_RED_ENVELOPE_TASK_TAG = "finishxinrenhbtag";
        /**
         * Same number as HAS_READ_FIRST, so the two markers can't be told apart by value alone,
         * only by the key they are used with.
         */
        public static final int FINISH_NEW_RED_ENVELOPE_TASK = 1;

        //领取新人红包奖励：新人红包任务奖励金额
        public static final String NEW_RED_ENVELOPE_PRICE = "gkkkklll";

        public static final int HAS_READ_FIRST = 1;

    }


}
