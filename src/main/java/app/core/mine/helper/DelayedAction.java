/*
 * Posts one Runnable to the main looper after the set delay. start cancels any pending post of the
 * same task first, so repeated calls restart the countdown instead of queueing duplicates.
 */
package app.core.mine.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs one task once on the main thread after a delay.
 */
public class DelayedAction {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long delay;
    private Runnable task;

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setTask(Runnable task) {
        this.task = task;
    }

    public void start() {
        if (task != null) {
            handler.removeCallbacks(task);
            handler.postDelayed(task, delay);
        }
    }
}
