package com.xiaomi.push;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

public class k {
    private static volatile k instance;
    private final Handler handler;
    private final HashMap<String, Runnable> jobs = new HashMap<>();

    public static abstract class a implements Runnable {
        public abstract String a();
    }

    private k(Context context) {
        this.handler = new Handler(context.getMainLooper());
    }

    public static k a(Context context) {
        if (instance == null) {
            synchronized (k.class) {
                if (instance == null) {
                    instance = new k(context);
                }
            }
        }
        return instance;
    }

    public final synchronized void a(a job, int delay) {
        if (!pending(job.a())) {
            post(job.a(), job, delay);
        }
    }

    public final synchronized boolean a(final a job, final int period, int delay) {
        if (pending(job.a())) {
            return false;
        }
        post(job.a(), new Runnable() {
            @Override
            public void run() {
                job.run();
                handler.postDelayed(this, period * 1000L);
            }
        }, delay);
        return true;
    }

    public final synchronized void a(String id) {
        Runnable job = jobs.remove(id);
        if (job != null) {
            handler.removeCallbacks(job);
        }
    }

    private boolean pending(String id) {
        Runnable job = jobs.get(id);
        return job != null && handler.hasCallbacks(job);
    }

    private void post(String id, Runnable job, int delay) {
        jobs.put(id, job);
        handler.postDelayed(job, delay * 1000L);
    }
}
