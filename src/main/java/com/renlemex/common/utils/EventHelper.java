/*
 * Reports UI analytics events: the public helpers fill an EventParam, set its event_key to
 * click_btn, show_page or finish_task, and pass it to post. post sends it through a new
 * EventLogApi on a ThreadManager worker under the common event name. Callers return before the
 * send runs, so changes made to a param after the call may or may not be sent.
 */
package com.renlemex.common.utils;

import android.content.Context;

import androidx.annotation.Keep;

import com.renlemex.base.thread.ThreadManager;
import com.renlemex.common.api.EventLogApi;

import lib.sdk.base.env.EventConstants;

@Keep
public class EventHelper {

    public  static final String APP_UPGRADE_BTN = "app_upgrade_btn";
    public static final String YH_XY = "yhxy";
    public static final String YS_ZC = "yszc";

    /**
     * Agreement clicks always use position "start"; the caller's value goes in position2.
     */
    public static void clickAgreementBtn(Context context, String position2) {
        EventParam param = new EventParam();
        param.position = "start";
        param.position2 = position2;
        eventClickBtn(context, param);
    }

    public static void clickBtn(Context context, String position) {
        EventParam param = new EventParam();
        param.position = position;
        eventClickBtn(context, param);
    }


    public static final String CHAPTER_END_TASK = "chapter_Incentive_task";

    /**
     * clickNum picks the event kind from Type: 1 sends click_btn, 2 show_page, 3 finish_task; any
     * other value sends nothing.
     */
    public static void eventChapterEndTask(Context context, String id, int clickNum) {
        EventParam param = new EventParam();
        param.position = CHAPTER_END_TASK;
        param.id = id;
        if (clickNum == Type.EVENT_CLICK) {
            eventClickBtn(context, param);
        } else if (clickNum == Type.EVENT_SHOW) {
            eventShowPage(context, param);
        } else if(clickNum == Type.EVENT_FINISH){
            eventFinishTask(context, param);
        }
    }

    /**
     * Overwrites any event_key already on param, so reusing one object for another kind before its
     * queued send runs changes what is sent.
     */
    public static void eventClickBtn(Context context, EventParam param) {
        param.event_key = "click_btn";
        post(context, param, EventConstants.EVENT_NAME);
    }

    public static void eventFinishTask(Context context, EventParam param) {
        param.event_key = "finish_task";
        post(context, param, EventConstants.EVENT_NAME);
    }

    public static void eventShowPage(Context context, EventParam param) {
        param.event_key = "show_page";
        post(context, param, EventConstants.EVENT_NAME);
    }


    /**
     * context and param are captured by the Runnable and read only when the worker runs it.
     */
    public static void post(Context context, EventParam param, String EVENT_NAME) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                EventLogApi api = new EventLogApi();
                api.setEventName(EVENT_NAME);
                api.send(context, param, null);
            }
        });
    }


    @Keep
    public static class EventParam {
        public String event_key;
        public String position;
        public String position2;
        public String id;
    }

    /**
     * The values eventChapterEndTask accepts for clickNum.
     */
    @Keep
    public static class Type {
        public static final int EVENT_CLICK = 1;
        public static final int EVENT_SHOW = 2;

        public static final int EVENT_FINISH = 3;
    }
}
