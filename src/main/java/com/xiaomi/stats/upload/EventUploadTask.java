package com.xiaomi.stats.upload;

import com.xiaomi.push.k;

class EventUploadTask extends k.a {
    private final k.a job;

    EventUploadTask(StatsManager manager, k.a job) {
        this.job = job;
    }

    @Override
    public final String a() {
        return this.job.a() + " once";
    }

    @Override
    public final void run() {
        this.job.run();
    }
}
