package com.xiaomi.stats.upload;

import com.xiaomi.push.k;

final class PerfUploadTask extends EventUploadTask {
    PerfUploadTask(StatsManager manager, k.a job) {
        super(manager, job);
    }
}
