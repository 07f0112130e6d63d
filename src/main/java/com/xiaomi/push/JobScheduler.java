/*
 * Runs jobs on the main thread's Handler after a delay given in seconds, keyed by each job's id.
 * schedule posts a job once, and schedulePeriodic wraps it so that it reposts itself every period
 * seconds after each run. The jobs map remembers the runnable last posted for each id; pending
 * uses it to look in the Handler queue and cancel uses it to remove the runnable. A new post for
 * an id is skipped while that runnable is still queued, and the public methods are synchronized on
 * the instance.
 */
package com.xiaomi.push;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

public class JobScheduler {
    private static volatile JobScheduler instance;
    private final Handler handler;
    private final HashMap<String, Runnable> jobs = new HashMap<>();

    public static abstract class Job implements Runnable {
        public abstract String getId();
    }

    private JobScheduler(Context context) {
        // Bound to the main looper, so every job runs on the main thread.
        this.handler = new Handler(context.getMainLooper());
    }

    public static JobScheduler getInstance(Context context) {
        // Double-checked locking on the volatile field creates one instance; the first caller's
        // context supplies the looper.
        if (instance == null) {
            synchronized (JobScheduler.class) {
                if (instance == null) {
                    instance = new JobScheduler(context);
                }
            }
        }
        return instance;
    }

    public final synchronized void schedule(Job job, int delay) {
        if (!pending(job.getId())) {
            post(job.getId(), job, delay);
        }
    }

    public final synchronized boolean schedulePeriodic(final Job job, final int period, int delay) {
        if (pending(job.getId())) {
            return false;
        }
        post(job.getId(), new Runnable() {
            @Override
            public void run() {
                job.run();
                // Reposting after job.run measures the period from the end of each run, so period
                // 60 queues the next run 60,000 ms after the current one ends. The map and the
                // Handler hold this wrapper rather than the job, so cancel by id removes the
                // queued repost.
                handler.postDelayed(this, period * 1000L);
            }
        }, delay);
        return true;
    }

    public final synchronized void cancel(String id) {
        Runnable job = jobs.remove(id);
        if (job != null) {
            handler.removeCallbacks(job);
        }
    }

    private boolean pending(String id) {
        Runnable job = jobs.get(id);
        // A job that has already run, or whose runnable is no longer queued, is not pending, so
        // its id can be scheduled again.
        return job != null && handler.hasCallbacks(job);
    }

    private void post(String id, Runnable job, int delay) {
        jobs.put(id, job);
        // The delay is in seconds and is multiplied in long: a delay of 5 posts 5,000 ms ahead.
        handler.postDelayed(job, delay * 1000L);
    }
}
