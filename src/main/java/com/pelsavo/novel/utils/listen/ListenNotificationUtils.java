/*
 * Creates a low-importance channel, then keeps one listen notification under a fixed id and
 * replaces it on each play, pause or loading update. init must run first, because building,
 * notifying and the button intents all use the stored service and manager. initFirst puts the
 * service in the foreground with this notification, and cancelAll removes both.
 */
package com.pelsavo.novel.utils.listen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;

import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.receiver.NotificationStatusBarReceiver;
import com.pelsavo.novel.ui.book.ListenBookActivity;

/**
 * The listen notification: keeps PlayService in the foreground and carries the previous,
 * play/pause and next buttons, which broadcast to NotificationStatusBarReceiver with extra "extra".
 */
public class ListenNotificationUtils {
    public static final String CHANNEL_ID = "listen_book";
    public static final String ACTION_STATUS_BAR = "com.pelsavo.novel.STATUS_BAR_ACTIONS";
    /**
     * With one id, each notify replaces the shown notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 0x111;
    /**
     * Created eagerly; its service and manager are null until init, and a later init replaces
     * them.
     */
    private static final ListenNotificationUtils INSTANCE = new ListenNotificationUtils();
    private Service playService;
    private NotificationManager notificationManager;

    public static ListenNotificationUtils get() {
        return INSTANCE;
    }

    public void init(Service playService) {
        this.playService = playService;
        notificationManager = (NotificationManager) playService.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a duplicate.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "听书", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Puts the service in the foreground at once (it is started with startForegroundService),
     * before any book is known.
     */
    public void initFirst(CollBookBean book, String title) {
        Notification notification = build(book, title, false, false);
        // From Android Q the foreground service also declares the media playback type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            playService.startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            playService.startForeground(NOTIFICATION_ID, notification);
        }
    }

    public void showPlay(CollBookBean book, String title) {
        // Playing makes the notification ongoing and shows a pause button; showPause builds one
        // that is not ongoing, and showLoading keeps it ongoing with the loading text.
        notificationManager.notify(NOTIFICATION_ID, build(book, title, true, false));
    }

    public void showPause(CollBookBean book, String title) {
        notificationManager.notify(NOTIFICATION_ID, build(book, title, false, false));
    }

    public void showLoading(CollBookBean book, String title) {
        notificationManager.notify(NOTIFICATION_ID, build(book, title, false, true));
    }

    public void cancelAll() {
        if (playService != null) {
            // The null checks let cancelAll run safely before init; stopForeground(true) also
            // removes the foreground notification.
            playService.stopForeground(true);
        }
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    @SuppressWarnings("deprecation")
    private Notification build(CollBookBean book, String title, boolean playing, boolean loading) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(playService, CHANNEL_ID) : new Notification.Builder(playService);
        builder.setSmallIcon(playing ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(book == null ? title : book.getName())
                .setContentText(loading ? "加载中..." : title)
                .setOngoing(playing || loading)
                .setShowWhen(false)
                .addAction(android.R.drawable.ic_media_previous, "上一章", buttonIntent("TYPE_PRE", 1))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "暂停" : "播放", buttonIntent("TYPE_START_PAUSE", 2))
                .addAction(android.R.drawable.ic_media_next, "下一章", buttonIntent("TYPE_NEXT", 3));
        // A tap opens the listen screen only when a book is known, and it passes the book id in
        // the extra "json".
        if (book != null) {
            Intent open = new Intent(playService, ListenBookActivity.class);
            open.putExtra("json", book.get_id());
            // The service is not an activity, so starting one from it needs a new task.
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(playService, 0, open, flags()));
        }
        return builder.build();
    }

    private PendingIntent buttonIntent(String extra, int requestCode) {
        Intent intent = new Intent(playService, NotificationStatusBarReceiver.class);
        intent.setAction(ACTION_STATUS_BAR);
        intent.putExtra("extra", extra);
        return PendingIntent.getBroadcast(playService, requestCode, intent, flags());
    }

    private static int flags() {
        // FLAG_IMMUTABLE exists from Android M, and from Android 12 a pending intent must state
        // its mutability.
        return PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
    }
}
