package com.pelsavo.novel.utils.time;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Runs steps one after another on the main thread: each step waits the delay set before it,
 * counted from the step before. delayed(50).run(a).delayed(200).run(b).start() runs a at 50 ms
 * and b at 250 ms.
 */
public class SubstepDelayedLoad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Long> delays = new ArrayList<>();
    private final ArrayList<Runnable> steps = new ArrayList<>();
    private long nextDelay = 0;
    private int index = 0;

    public SubstepDelayedLoad delayed(long ms) {
        nextDelay = ms;
        return this;
    }

    public SubstepDelayedLoad run(Runnable runnable) {
        delays.add(nextDelay);
        steps.add(runnable);
        nextDelay = 0;
        return this;
    }

    public void start() {
        handler.removeCallbacksAndMessages(null);
        index = 0;
        next();
    }

    private void next() {
        if (index >= steps.size()) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Runnable step = steps.get(index++);
                step.run();
                next();
            }
        }, delays.get(index));
    }

    /**
     * Drops the pending steps (and the list), so nothing runs after this.
     */
    public void clearAllRunable() {
        handler.removeCallbacksAndMessages(null);
        steps.clear();
        delays.clear();
        index = 0;
    }
}
