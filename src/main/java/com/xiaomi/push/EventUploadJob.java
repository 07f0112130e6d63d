/*
 * Job that, when the scheduler runs it, hands the upload of pending records to the executor that
 * StatsManager provides instead of doing the file work itself. cache chooses which RecordCache
 * uploads: the event uploader here, while PerfUploadJob overrides cache to use the perf uploader.
 */
package com.xiaomi.push;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.xiaomi.stats.cache.RecordCache;
import com.xiaomi.stats.upload.StatsManager;

public class EventUploadJob extends JobScheduler.Job {
    private final Context context;

    public EventUploadJob(Context context) {
        this.context = context;
    }

    @Override
    public String getId() {
        return H4c5f673a._se_v1("").intern();
    }

    /**
     * Package-private hook: PerfUploadJob overrides it, and run calls it inside the submitted
     * task.
     */
    RecordCache cache(StatsManager manager) {
        return manager.eventUploader;
    }

    @Override
    public void run() {
        final StatsManager manager = StatsManager.getInstance(this.context);
        StatsManager.getExecutor(manager).execute(new Runnable() {
            @Override
            public void run() {
                cache(manager).uploadPending();
            }
        });
    }
}
