/*
 * Each of execute, post and schedule enqueues the task on the main thread's looper with no delay.
 */
package com.vivo.push;

import android.os.Handler;
import android.os.Looper;

public final class TaskExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        HANDLER.post(task);
    }

    public static void post(Runnable task) {
        execute(task);
    }

    public static void schedule(Runnable task) {
        execute(task);
    }
}
