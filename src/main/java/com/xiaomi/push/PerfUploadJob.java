/*
 * Same job as EventUploadJob, except that it uploads the pending records of the perf uploader; it
 * inherits its parent's getId.
 */
package com.xiaomi.push;

import android.content.Context;

import com.xiaomi.stats.cache.RecordCache;
import com.xiaomi.stats.upload.StatsManager;

public class PerfUploadJob extends EventUploadJob {
    public PerfUploadJob(Context context) {
        super(context);
    }

    @Override
    RecordCache cache(StatsManager manager) {
        return manager.perfUploader;
    }
}
