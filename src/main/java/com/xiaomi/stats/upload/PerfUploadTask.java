package com.xiaomi.stats.upload;

import com.xiaomi.push.JobScheduler;

final class PerfUploadTask extends EventUploadTask {
    PerfUploadTask(StatsManager manager, JobScheduler.Job job) {
        super(manager, job);
    }
}
