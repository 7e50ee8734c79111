/*
 * Lazily created singleton around a cached thread pool, which starts threads as needed and reuses
 * idle ones.
 */
package com.renlemex.base.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Worker pool for background jobs.
 */
public class ThreadManager {
    private static ThreadManager instance;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    /**
     * Jobs run in parallel with no order and no limit on the thread count.
     */
    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
