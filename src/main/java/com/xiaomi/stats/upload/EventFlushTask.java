/*
 * A scheduler job that, when it runs, asks the manager how many events are buffered. If there are
 * any, it hands a flush runnable to the manager's single-thread executor, so the upload runs off
 * the scheduler's thread.
 */
package com.xiaomi.stats.upload;

import apkmanager.stringen.v1.H4c5f673a;

import com.xiaomi.push.JobScheduler;

final class EventFlushTask extends JobScheduler.Job {
    public final StatsManager manager;

    public EventFlushTask(StatsManager statsManager) {
        this.manager = statsManager;
    }

    @Override
    public final String getId() {
        return H4c5f673a._se_v1("").intern();
    }

    @Override
    public final void run() {
        if (StatsManager.getEventCount(this.manager) > 0) {
            StatsManager.getExecutor(this.manager).execute(new EventFlushRunnable(this));
        }
    }
}
