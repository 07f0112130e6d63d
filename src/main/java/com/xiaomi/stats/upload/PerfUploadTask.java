/*
 * Same wrapper as EventUploadTask with a different decoded id, so perf and event uploads are
 * scheduled under separate ids.
 */
package com.xiaomi.stats.upload;

import apkmanager.stringen.v1.H4c5f673a;

import com.xiaomi.push.JobScheduler;

final class PerfUploadTask extends EventUploadTask {
    PerfUploadTask(StatsManager manager, JobScheduler.Job job) {
        super(manager, job);
    }

    @Override
    public final String getId() {
        return H4c5f673a._se_v1("").intern();
    }
}
