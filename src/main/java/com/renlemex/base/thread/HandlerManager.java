/*
 * Lazily created singleton that posts runnables to the main looper, so background work can hand
 * results to views.
 */
package com.renlemex.base.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs jobs on the main thread.
 */
public class HandlerManager {
    private static HandlerManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized HandlerManager getInstance() {
        if (instance == null) {
            instance = new HandlerManager();
        }
        return instance;
    }

    /**
     * The job is queued even when already on the main thread and runs after the current message.
     */
    public void postUiThread(Runnable runnable) {
        handler.post(runnable);
    }
}
