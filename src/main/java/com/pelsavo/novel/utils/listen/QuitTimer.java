package com.pelsavo.novel.utils.listen;

import android.content.Context;
import android.os.Handler;

import com.pelsavo.novel.service.PlayService;
import com.renlemex.common.utils.AppReadFiled;

/**
 * The sleep timer. The chosen time is stored as "listener_time" (seconds of playback, -1 off,
 * -2 end of chapter) and PlayService's one-second tick counts it down; stop() turns it off and
 * tells the callback the time left (-1).
 */
public class QuitTimer {
    private static final QuitTimer INSTANCE = new QuitTimer();
    private Context context;
    private EventCallback<Long> timerCallback;

    public static QuitTimer getInstance() {
        return INSTANCE;
    }

    public void init(PlayService playService, Handler handler, EventCallback<Long> timerCallback) {
        this.context = playService.getApplicationContext();
        this.timerCallback = timerCallback;
    }

    public void stop() {
        if (context != null) {
            AppReadFiled.getInstance().saveLong(context, "listener_time", -1);
        }
        if (timerCallback != null) {
            timerCallback.onEvent(-1L);
        }
        context = null;
        timerCallback = null;
    }
}
