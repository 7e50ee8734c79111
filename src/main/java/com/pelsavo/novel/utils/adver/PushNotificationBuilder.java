/*
 * Builds the notification for a push message. The message's extras are copied onto an intent to
 * MainActivity, wrapped in a PendingIntent and attached to a notification on the push channel.
 */
package com.pelsavo.novel.utils.adver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mob.pushsdk.MobPushNotifyMessage;
import com.pelsavo.novel.MainActivity;

import java.util.Map;

import telnomex.BaseNotificationBuilder;

/**
 * A push notification opens the main screen with the message's extras (e.g. "tab"), which
 * IntentUtils.dealPushResponse reads.
 */
public class PushNotificationBuilder extends BaseNotificationBuilder {

    public static final String CHANNEL_ID = "push";

    @Override
    public Notification buildNotification(Context context, NotificationManager manager, MobPushNotifyMessage message) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context; SINGLE_TOP hands
        // the intent to a MainActivity already on top instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        for (Map.Entry<String, String> extra : message.getExtrasMap().entrySet()) {
            intent.putExtra(extra.getKey(), extra.getValue());
        }
        // The message id is the request code, so different messages keep separate PendingIntents
        // with their own extras; UPDATE_CURRENT refreshes the extras when the same id comes again.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, message.getMessageId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not fail, so this runs for every
            // message.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Falls back to a system icon when the app info has no icon id.
        return builder.setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setWhen(message.getTimestamp())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
    }
}
