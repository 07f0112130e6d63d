/*
 * Runnable that, when run, calls StatsManager.flushEvents with the manager of its EventFlushTask.
 */
package com.xiaomi.stats.upload;

final class EventFlushRunnable implements Runnable {
    private final EventFlushTask task;

    EventFlushRunnable(EventFlushTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        StatsManager.flushEvents(this.task.manager);
    }
}
