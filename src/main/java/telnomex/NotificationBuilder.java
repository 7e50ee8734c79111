package telnomex;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * 通知构造器
 */
@Deprecated
public interface NotificationBuilder {
    /**
     * 构造通知对象
     * @param context 上下文
     * @param manager 通知管理器
     * @param timestamp 消息触发时间戳
     * @param title 通知标题
     * @param content 通知正文
     * @param extrasJson 通知额外信息
     * @param smallIcon 小图标的资源ID
     * @param largeIcon 大图标的资源ID
     * @param styleName 通知样式名称
     * @param tags 推送的tag标签集合
     * @param playSound 是否有声音
     * @param playVibrate 是否有震动
     * @param playLights 是否有灯光
     * @return 通知对象
     */
    Notification buildNotification(Context context, NotificationManager manager,
                                   long timestamp, String title, String content, String extrasJson,
                                   int smallIcon, int largeIcon, String styleName, String[] tags,
                                   boolean playSound, boolean playVibrate, boolean playLights);
}
