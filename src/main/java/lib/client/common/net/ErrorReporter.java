/*
 * Sends a request-failure message to the server's event log as an "app_error" event under
 * EventConstants.EVENT_NAME.
 */
package lib.client.common.net;

import android.content.Context;

import com.renlemex.common.api.EventLogApi;
import com.renlemex.common.utils.EventApiUtils;

import lib.sdk.base.env.EventConstants;

/**
 * Reports a request failure to the server's event log (fire and forget).
 */
public class ErrorReporter {

    public static void report(Context context, String message) {
        // Without a context nothing is sent, and the failure goes unreported.
        if (context == null) {
            return;
        }
        EventApiUtils.EventError error = new EventApiUtils.EventError();
        error.event_key = "app_error";
        error.err_msg = message;
        EventLogApi api = new EventLogApi();
        api.setEventName(EventConstants.EVENT_NAME);
        // The callback is null, so whether the report itself succeeds is never checked.
        api.send(context, error, null);
    }
}
