/*
 * Entry points for statistics. init sets up the shared StatsManager, and the report methods queue
 * records for it. init logs the process and thread ids, stores the config and both uploaders,
 * gives each uploader the manager's record map, and schedules periodic uploads only in the main
 * process. reportEvent and reportPerf ignore null records and disabled record types; otherwise
 * they submit work to the manager's single-thread executor and return without waiting.
 */
package com.xiaomi.stats.upload;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.xiaomi.push.ProcessUtils;
import com.xiaomi.cache.CacheManager;
import com.xiaomi.stats.cache.EventCache;
import com.xiaomi.stats.model.EventRecord;
import com.xiaomi.stats.model.PerfRecord;
import com.xiaomi.stats.model.UploadConfig;

public final class StatsReporter {
    /**
     * Should run before any report. Until it does, the manager has no uploaders, and getConfig may
     * build a default with both record types off. A config assigned here replaces any default
     * built earlier.
     */
    public static void init(Context context, UploadConfig config, EventCache event, CacheManager performance) {
        com.xiaomi.channel.commonutils.logger.Logger.info(new StringBuilder(H4c5f673a._se_v1("").intern()).append(android.os.Process.myPid()).append(H4c5f673a._se_v1("").intern()).append(Thread.currentThread().getId()).toString());
        StatsManager instance = StatsManager.getInstance(context);
        instance.config = config;
        instance.eventUploader = event;
        instance.perfUploader = performance;
        instance.eventUploader.setEventRecords(instance.eventRecords);
        instance.perfUploader.setPerfRecords(instance.perfRecords);
        // Other processes still get the config and uploaders but register no upload jobs.
        if (ProcessUtils.isMainProcess(context)) {
            com.xiaomi.channel.commonutils.logger.Logger.info("");
            StatsManager instance2 = StatsManager.getInstance(context);
            StatsManager.getInstance(instance2.context).scheduleEventUpload();
            StatsManager.getInstance(instance2.context).schedulePerfUpload();
        }
    }

    public static void reportEvent(Context context, EventRecord event) {
        if (event != null) {
            StatsManager instance = StatsManager.getInstance(context);
            // Config is checked on the calling thread, so a disabled record type never reaches the
            // executor.
            if (instance.getConfig().eventEnabled) {
                StatsManager.getExecutor(instance).execute(new EventReportRunnable(instance, event));
            }
        }
    }

    public static void reportPerf(Context context, PerfRecord perf) {
        if (perf != null) {
            StatsManager instance = StatsManager.getInstance(context);
            if (instance.getConfig().perfEnabled) {
                StatsManager.getExecutor(instance).execute(new PerfReportRunnable(instance, perf));
            }
        }
    }
}
