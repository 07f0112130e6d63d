/*
 * Runnable that, when run, calls StatsManager.flushPerf with the manager of its PerfFlushTask.
 */
package com.xiaomi.stats.upload;

final class PerfFlushRunnable implements Runnable {
    private final PerfFlushTask task;

    PerfFlushRunnable(PerfFlushTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        StatsManager.flushPerf(this.task.manager);
    }
}
