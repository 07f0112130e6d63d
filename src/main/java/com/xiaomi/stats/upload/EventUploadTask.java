/*
 * Job that runs another job under its own decoded id, so JobScheduler tracks it apart from the id
 * of the wrapped job.
 */
package com.xiaomi.stats.upload;

import apkmanager.stringen.v1.H4c5f673a;

import com.xiaomi.push.JobScheduler;

class EventUploadTask extends JobScheduler.Job {
    private final JobScheduler.Job job;

    EventUploadTask(StatsManager manager, JobScheduler.Job job) {
        this.job = job;
    }

    @Override
    public String getId() {
        return H4c5f673a._se_v1("").intern();
    }

    @Override
    public final void run() {
        this.job.run();
    }
}
