/*
 * Coordinates statistics recording and upload through one lazily created instance per process.
 * Event and performance records live in two in-memory maps that StatsReporter.init passes to the
 * two uploaders. After each record is added, a total of 10 or more triggers an immediate flush and
 * cancels a job by id; otherwise a delayed flush job is scheduled. Separate periodic jobs upload
 * each record type at its configured interval, never less than 1800 seconds.
 */
package com.xiaomi.stats.upload;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.xiaomi.push.StringUtils;
import com.xiaomi.push.EventUploadJob;
import com.xiaomi.push.PerfUploadJob;
import com.xiaomi.push.StatsHelper;
import com.xiaomi.push.PreferenceReader;
import com.xiaomi.push.DeviceInfo;
import com.xiaomi.push.JobScheduler;
import com.xiaomi.cache.CacheManager;
import com.xiaomi.stats.cache.EventCache;
import com.xiaomi.stats.cache.RecordCache;
import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.EventRecord;
import com.xiaomi.stats.model.PerfRecord;
import com.xiaomi.stats.model.UploadConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatsManager {
    /**
     * The delay given to the scheduler for flush jobs: 30 when DeviceInfo.a() returns true,
     * otherwise 10.
     */
    private static final int flushDelay;
    /**
     * volatile so the double-checked locking in getInstance never sees a partly constructed
     * manager.
     */
    private static volatile StatsManager instance;
    public UploadConfig config;
    public Context context;
    public EventCache eventUploader;
    public CacheManager perfUploader;
    public String appVersion;
    /**
     * One worker thread runs submitted tasks one at a time, in order, so report and flush work
     * queued here never overlaps.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Both maps are passed to the uploaders in StatsReporter.init, and they are what countEvents
     * and countPerf read.
     */
    public HashMap<String, HashMap<String, BaseRecord>> perfRecords = new HashMap();
    public HashMap<String, ArrayList<BaseRecord>> eventRecords = new HashMap();

    static {
        flushDelay = DeviceInfo.a() ? 30 : 10;
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from building two managers. Only the first context passed is kept.
     */
    public static StatsManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (StatsManager.class) {
                if (instance == null) {
                    instance = new StatsManager(ctx);
                }
            }
        }
        return instance;
    }

    private StatsManager(Context ctx) {
        this.context = ctx;
    }

    /**
     * If init never set a config, this builds a default: uploads on, 1048576 size limit,
     * 86400-second intervals, and both event and perf uploads off. With that default, reportEvent
     * and reportPerf drop every record. Synchronized so only one default is ever built.
     */
    public final synchronized UploadConfig getConfig() {
        if (this.config == null) {
            Context context = this.context;
            UploadConfig.Builder builder = new UploadConfig.Builder().setEnabledFlag(true);
            builder.packageName = StatsHelper.getPackageName(context);
            builder.maxSize = 1048576;
            builder = builder.setEventFlag(false);
            builder.eventInterval = 86400;
            builder = builder.setPerfFlag(false);
            builder.perfInterval = 86400;
            this.config = builder.build(context);
        }
        return this.config;
    }

    /**
     * Does nothing until init has set an uploader. At 10 or more buffered events it flushes at
     * once, cancels a job by id and returns. Below that, each call schedules another
     * EventFlushTask after flushDelay.
     */
    public static void handleEvent(StatsManager manager, EventRecord eventRecord) {
        RecordCache component = manager.eventUploader;
        if (component != null) {
            component.addRecord(eventRecord);
            if (manager.countEvents() >= 10) {
                manager.uploadEvents();
                JobScheduler.getInstance(manager.context).cancel(H4c5f673a._se_v1("").intern());
                return;
            }
            manager.scheduleTask(new EventFlushTask(manager), flushDelay);
        }
    }

    public static void flushEvents(StatsManager manager) {
        manager.uploadEvents();
    }

    /**
     * Same pattern for performance records, but the threshold is tested against countPerf, which
     * adds up durationMs values instead of counting records.
     */
    public static void handlePerf(StatsManager manager, PerfRecord perfRecord) {
        RecordCache component = manager.perfUploader;
        if (component != null) {
            component.addRecord(perfRecord);
            if (manager.countPerf() >= 10) {
                manager.uploadPerf();
                JobScheduler.getInstance(manager.context).cancel(H4c5f673a._se_v1("").intern());
                return;
            }
            manager.scheduleTask(new PerfFlushTask(manager), flushDelay);
        }
    }

    public static void flushPerf(StatsManager manager) {
        manager.uploadPerf();
    }

    /**
     * These static accessors let the flush tasks and runnables in this package read the private
     * counts and the executor.
     */
    public static int getEventCount(StatsManager manager) {
        return manager.countEvents();
    }

    public static int getPerfCount(StatsManager manager) {
        return manager.countPerf();
    }

    public static ExecutorService getExecutor(StatsManager manager) {
        return manager.executor;
    }

    private void scheduleTask(JobScheduler.Job task, int delay) {
        JobScheduler.getInstance(this.context).schedule(task, delay);
    }

    /**
     * Any exception from flush is logged as a warning with its message and swallowed, so a failed
     * upload never reaches the caller or kills the executor thread.
     */
    private void uploadEvents() {
        try {
            this.eventUploader.flush();
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.Logger.warn(new StringBuilder(H4c5f673a._se_v1("").intern()).append(e.getMessage()).toString());
        }
    }

    private void uploadPerf() {
        try {
            this.perfUploader.flush();
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.Logger.warn(new StringBuilder(H4c5f673a._se_v1("").intern()).append(e.getMessage()).toString());
        }
    }

    /**
     * Adds up the list sizes for all keys; a null list counts as 0, as does a null map. For
     * example, lists of sizes 3 and 4 give 7.
     */
    private int countEvents() {
        int i = 0;
        if (this.eventRecords != null) {
            Iterator it = this.eventRecords.keySet().iterator();
            while (true) {
                int i2 = i;
                if (!it.hasNext()) {
                    break;
                }
                ArrayList arrayList = (ArrayList) this.eventRecords.get((String) it.next());
                i = (arrayList != null ? arrayList.size() : 0) + i2;
            }
        } else {
            i = 0;
        }
        return i;
    }

    /**
     * For each inner map, adds the durationMs of every PerfRecord value, skipping null maps and
     * other record types. Each step sums in long and then casts to int. For example, durations 120
     * and 30 give 150, and an unassigned -1 lowers the total by one.
     */
    private int countPerf() {
        int i = 0;
        if (this.perfRecords != null) {
            Iterator it = this.perfRecords.keySet().iterator();
            while (true) {
                int i2 = i;
                if (!it.hasNext()) {
                    break;
                }
                HashMap hashMap = (HashMap) this.perfRecords.get((String) it.next());
                int i3 = i2;
                if (hashMap != null) {
                    Iterator it2 = hashMap.keySet().iterator();
                    i = i2;
                    while (true) {
                        int i4 = i;
                        if (!it2.hasNext()) {
                            break;
                        }
                        BaseRecord baseRecord = (BaseRecord) hashMap.get((String) it2.next());
                        if (baseRecord instanceof PerfRecord) {
                            i = (int) (((long) i4) + ((PerfRecord) baseRecord).durationMs);
                        } else {
                            i = i4;
                        }
                    }
                    i3 = i;
                }
                i = i3;
            }
        }
        return i;
    }

    /**
     * Builds an event with code 5001, type 1000, level 1001, a random 6-character content string,
     * the current time in milliseconds, and the given text as extra. host is the app's package
     * name and tag is appVersion, which stays null unless something assigns it.
     */
    public final EventRecord createEvent(String str) {
        EventRecord eventRecord = new EventRecord();
        eventRecord.extra = str;
        eventRecord.timestamp = System.currentTimeMillis();
        eventRecord.code = 5001;
        eventRecord.content = StringUtils.randomString(6);
        eventRecord.type = 1000;
        eventRecord.level = 1001;
        eventRecord.pkgName = H4c5f673a._se_v1("").intern();
        eventRecord.host = this.context.getPackageName();
        eventRecord.tag = this.appVersion;
        return eventRecord;
    }

    /**
     * Runs only when events are enabled. The interval in seconds is floored at 1800. If more time
     * than that has passed since the time stored in preferences, a one-off upload task is
     * scheduled with delay 10. Then the periodic job is registered. For example, a configured 600
     * becomes 1800, so the one-off upload needs the stored time to be over 1,800,000 ms old.
     */
    public final void scheduleEventUpload() {
        if (getInstance(this.context).getConfig().eventEnabled) {
            EventUploadJob eventJob = new EventUploadJob(this.context);
            int i = (int) getInstance(this.context).getConfig().eventInterval;
            // The upload interval is never shorter than 1800 seconds.
            if (i < 1800) {
                i = 1800;
            }
            long lastTime = PreferenceReader.of(this.context).getLong(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            if (System.currentTimeMillis() - lastTime > ((long) (i * 1000))) {
                JobScheduler.getInstance(this.context).schedule(new EventUploadTask(this, eventJob), 10);
            }
            // Holding the class lock keeps two threads from interleaving the register, cancel and
            // retry steps. If the scheduler refuses the periodic job, a job is cancelled by id and
            // registration is tried once more.
            synchronized (StatsManager.class) {
                if (!JobScheduler.getInstance(this.context).schedulePeriodic(eventJob, i, 0)) {
                    JobScheduler.getInstance(this.context).cancel(H4c5f673a._se_v1("").intern());
                    JobScheduler.getInstance(this.context).schedulePeriodic(eventJob, i, 0);
                }
            }
        }
    }

    /**
     * Same steps as scheduleEventUpload, but using the perf flag and interval and a one-off delay
     * of 15.
     */
    public final void schedulePerfUpload() {
        if (getInstance(this.context).getConfig().perfEnabled) {
            PerfUploadJob perfJob = new PerfUploadJob(this.context);
            int i = (int) getInstance(this.context).getConfig().perfInterval;
            // The upload interval is never shorter than 1800 seconds.
            if (i < 1800) {
                i = 1800;
            }
            long lastTime = PreferenceReader.of(this.context).getLong(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            if (System.currentTimeMillis() - lastTime > ((long) (i * 1000))) {
                JobScheduler.getInstance(this.context).schedule(new PerfUploadTask(this, perfJob), 15);
            }
            synchronized (StatsManager.class) {
                if (!JobScheduler.getInstance(this.context).schedulePeriodic(perfJob, i, 0)) {
                    JobScheduler.getInstance(this.context).cancel(H4c5f673a._se_v1("").intern());
                    JobScheduler.getInstance(this.context).schedulePeriodic(perfJob, i, 0);
                }
            }
        }
    }
}
