/*
 * Reports an invite-share analytics event: shareInviteFriend fills an EventShare with the fixed
 * key "share_inva_friend" and the caller's values, then calls EventLogApi.send directly from the
 * calling thread under the share event name.
 */
package com.renlemex.common.utils;

import android.content.Context;

import androidx.annotation.Keep;

import com.renlemex.common.api.EventLogApi;

import lib.sdk.base.env.EventConstants;


public class EventApiUtils {

    public static void shareInviteFriend(Context context, String no, int type, String pos) {
        EventShare eventShareParam = new EventShare();
        eventShareParam.event_key = "share_inva_friend";
        eventShareParam.no = no;
        eventShareParam.position = pos;
        // The int type is sent as its decimal text, so 3 becomes "3".
        eventShareParam.type = type + "";

        String eventName = EventConstants.SHARE_EVENT_NAME;

        EventLogApi api = new EventLogApi();
        api.setEventName(eventName);
        api.send(context, eventShareParam, null);
    }

    @Keep
    public static class EventShare {
        public String event_key;
        public String no;
        public String type;
        public String position;
    }

    @Keep
    public static class EventError {
        public String event_key;
        public String err_msg;
    }
}
