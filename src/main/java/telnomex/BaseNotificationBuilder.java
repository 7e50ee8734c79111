package telnomex;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.mob.pushsdk.MobPushNotifyMessage;

/**
 * 通知构造器
 */
public abstract class BaseNotificationBuilder {

    /**
     * 构造通知对象
     * @param context 上下文
     * @param manager 通知管理器
     * @param message 通知消息对象
     * @return 通知对象
     */
    public Notification buildNotification(Context context, NotificationManager manager,
                                              MobPushNotifyMessage message) {
        // The default builds nothing and returns null, so subclasses override this to supply the
        // notification.
        return null;
    }
}
