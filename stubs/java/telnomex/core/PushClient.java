// Stand-in for the Mob push client (not served by any registry): hands out a registration id and delivers the messages given to it; nothing is sent anywhere.
package telnomex.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;

import java.util.ArrayList;
import java.util.UUID;

import mob.MobSdk;
import telnomex.BaseNotificationBuilder;
import telnomex.PushEventListener;
import telnomex.ResultCallback;

public class PushClient {

    private final ArrayList<PushEventListener> receivers = new ArrayList<>();
    private BaseNotificationBuilder builder;

    public void init() {
    }

    /**
     * One id per installation, made on first request and kept.
     */
    public void getRegistrationId(ResultCallback<String> cb) {
        Context context = MobSdk.getContext();
        String id = null;
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("mob_push", Context.MODE_PRIVATE);
            id = prefs.getString("rid", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("rid", id).apply();
            }
        }
        if (cb != null) {
            cb.onResult(id);
        }
    }

    public void addPushReceiver(PushEventListener receiver) {
        receivers.add(receiver);
    }

    public void setCustomNotification(BaseNotificationBuilder builder) {
        this.builder = builder;
    }

    /**
     * A notification message arrives: receivers are told and the builder's notification is shown.
     */
    public void deliver(MobPushNotifyMessage message) {
        Context context = MobSdk.getContext();
        for (PushEventListener receiver : receivers) {
            receiver.onNotifyMessage(context, message);
        }
        if (builder == null || context == null) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.buildNotification(context, manager, message);
        if (notification != null) {
            manager.notify(message.getMessageId(), notification);
        }
    }

    public void deliver(MobPushCustomMessage message) {
        for (PushEventListener receiver : receivers) {
            receiver.onCustomMessage(MobSdk.getContext(), message);
        }
    }
}
