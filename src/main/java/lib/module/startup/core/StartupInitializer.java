package lib.module.startup.core;

import android.content.Context;

import com.pelsavo.novel.utils.adver.PushNotificationBuilder;
import com.renlemex.ad.QqjAdSdk;

import mob.MobSdk;
import telnomex.PushHelper;

/**
 * Starts the third-party SDKs once the user has accepted the agreement and privacy policy: Mob
 * (policy granted), the ad SDK and, in the main process, push.
 */
public class StartupInitializer {

    public void init(Context context, boolean mainProcess) {
        MobSdk.init(context);
        MobSdk.submitPolicyGrantResult(true);
        QqjAdSdk.init(context);
        if (mainProcess) {
            PushHelper.setCustomNotification(new PushNotificationBuilder());
        }
    }
}
