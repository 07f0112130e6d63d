/*
 * Runnable that holds one perf record with its manager and passes both to StatsManager.handlePerf
 * when it runs, so the report can be queued and handled later.
 */
package com.xiaomi.stats.upload;

import com.xiaomi.stats.model.PerfRecord;

final class PerfReportRunnable implements Runnable {
    private final StatsManager manager;
    private final PerfRecord record;

    PerfReportRunnable(StatsManager manager, PerfRecord record) {
        this.manager = manager;
        this.record = record;
    }

    @Override
    public final void run() {
        StatsManager.handlePerf(this.manager, this.record);
    }
}
