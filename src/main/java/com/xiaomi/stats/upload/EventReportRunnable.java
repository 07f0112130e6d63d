/*
 * Runnable that holds one event record with its manager and passes both to
 * StatsManager.handleEvent when it runs, so the report can be queued and handled later.
 */
package com.xiaomi.stats.upload;

import com.xiaomi.stats.model.EventRecord;

final class EventReportRunnable implements Runnable {
    private final StatsManager manager;
    private final EventRecord record;

    EventReportRunnable(StatsManager manager, EventRecord record) {
        this.manager = manager;
        this.record = record;
    }

    @Override
    public final void run() {
        StatsManager.handleEvent(this.manager, this.record);
    }
}
