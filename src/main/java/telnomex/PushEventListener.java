package telnomex;

import android.content.Context;

import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;

/**
 * 推送消息事件监听
 */
public interface PushEventListener {

    /** 自定义消息推送会通过此方法发送给App */
    public void onCustomMessage(Context context, MobPushCustomMessage message);

    /** 通知消息推送到达时会通过此方法发送给App */
    public void onNotifyMessage(Context context, MobPushNotifyMessage message);

    /** 当添加别名时, 会通过此方法得到执行响应 */
    public void onAliasResult(Context context, String operation, int res, int errorCode);

    /** 当添加标签时, 会通过此方法得到执行响应 */
    public void onTagsResult(Context context, String[] operation, int res, int errorCode);

    /** 当推送通知被用户点击时, 会通过此方法得到推送内容 */
    public void onNotifyOpened(Context context, MobPushNotifyMessage message);

}
