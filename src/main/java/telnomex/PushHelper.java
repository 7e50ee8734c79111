/*
 * Holds one static PushClient that is created and initialised when the class loads, and only when
 * PushConfig reports push as enabled; otherwise it stays null. The public methods forward to that
 * client: setCustomNotification skips when it is null, and getRegistrationId forwards only after
 * PushPermissions.check passes.
 */
package telnomex;

import mob.MobSdk;
import telnomex.common.PushConfig;
import telnomex.common.PushDebugLogger;
import telnomex.common.PushPermissions;
import telnomex.core.PushClient;
import telnomex.log.PushLogger;

public class PushHelper {
    public static final int versionCode = calculateVersionCode();
    public static PushClient pushClient;

    private static int calculateVersionCode() {
        // Packs up to three parts into two decimal digits each, e.g. "4.1.3" gives 4, then 401,
        // then 40103.
        String[] vernames = "4.1.3".split("\\.");
        int len = vernames.length;
        len = len > 3 ? 3 : len;
        int code = 0;
        for (int i = 0; i < len; i++) {
            code = code * 100 + Integer.parseInt(vernames[i]);
        }
        return code;
    }

    static {
        if (PushConfig.getInstance().isEnabled()) {
            pushClient = new PushClient();
            pushClient.init();
        }
    }

    public static boolean isRestricted() {
        return MobSdk.isRestricted();
    }

    public static void setCustomNotification(BaseNotificationBuilder builder) {
        if (pushClient != null) {
            pushClient.setCustomNotification(builder);
        }
    }

    public static void getRegistrationId(ResultCallback<String> cb) {
        try {
            // With a null callback a restricted SDK is not short-circuited and goes on to the
            // permission check.
            if (isRestricted() && cb != null) {
                cb.onResult(null);
                return;
            }
            if (PushPermissions.check(pushClient)) {
                PushDebugLogger.getInstance().log("getRegistrationId");
                pushClient.getRegistrationId(cb);
            }
        } catch (Throwable t) {
            // On failure the callback is never invoked.
            PushLogger.getLogger().error(t);
        }
    }
}
