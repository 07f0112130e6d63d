/*
 * Schedules an immediate job for an intent's target component on Android O and later, through one
 * shared instance that keeps one job id per component class name. scheduleJob checks the platform
 * level, the context and the component. Under the lock it then reuses the component's id or draws
 * a new one. It builds a JobInfo with a zero override deadline, wraps the intent in a reflectively
 * loaded work-item class, and invokes a reflectively found JobScheduler method with both. It
 * returns true only when that call completes without throwing.
 */
package com.igexin.base.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.RandomUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class JobScheduleManager {

    private static JobScheduleManager instance;
    // Job id per target component class name; ids are drawn at random and never shared.
    private final Map<String, Integer> jobIds = new HashMap<String, Integer>();
    private final Object lock = new Object();

    private JobScheduleManager() {
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first callers all get the
     * same object.
     */
    public static synchronized JobScheduleManager getInstance() {
        if (instance == null) {
            instance = new JobScheduleManager();
        }
        return instance;
    }

    public final boolean scheduleJob(Context context, Intent target) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        if (context == null) {
            return false;
        }
        if (target == null || target.getComponent() == null) {
            return false;
        }
        String className = target.getComponent().getClassName();
        int jobId;
        // The lock makes the lookup, the draw and the put one step, so two threads can't give
        // different classes the same id.
        synchronized (lock) {
            if (jobIds.containsKey(className)) {
                jobId = jobIds.get(className);
            } else {
                // Draws again while the value is already held by another class name; a class seen
                // before keeps its first id on every later call.
                do {
                    jobId = RandomUtil.getRandomInt(9);
                } while (jobIds.values().contains(jobId));
                jobIds.put(className, jobId);
            }
        }
        try {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(StringDecoder._se_v1("").intern());
            // A zero override deadline makes the job due at once, with no other constraints set.
            JobInfo jobInfo = new JobInfo.Builder(jobId, target.getComponent())
                    .setOverrideDeadline(0L)
                    .build();
            // The work item class and the enqueue method are looked up reflectively.
            Class<?> serviceIntentClass = Class.forName(StringDecoder._se_v1("").intern());
            Object serviceIntent = serviceIntentClass.getConstructor(Intent.class).newInstance(target);
            Method enqueue = JobScheduler.class.getDeclaredMethod(StringDecoder._se_v1("").intern(),
                    JobInfo.class, serviceIntentClass);
            enqueue.invoke(scheduler, jobInfo, serviceIntent);
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
        return true;
    }

}
