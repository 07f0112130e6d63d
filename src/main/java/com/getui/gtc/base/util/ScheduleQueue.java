/*
 * Runs all submitted tasks on one shared background thread, either once or repeatedly with a fixed
 * delay. Because the executor has a single thread, tasks never overlap and a long task delays
 * every other task.
 */
package com.getui.gtc.base.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ScheduleQueue {
    private static final ScheduleQueue instance = new ScheduleQueue();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static ScheduleQueue getInstance() {
        return instance;
    }

    public void addSchedule(Runnable runnable) {
        executor.execute(runnable);
    }

    public void addSchedule(Runnable runnable, long periodMillis) {
        // The first run waits one full period; for example, 60000 runs after a minute, then again
        // a minute after each run finishes. If a run throws, all later runs of that task are
        // suppressed.
        executor.scheduleWithFixedDelay(runnable, periodMillis, periodMillis, TimeUnit.MILLISECONDS);
    }
}
