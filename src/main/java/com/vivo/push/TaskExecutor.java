package com.vivo.push;

import android.os.Handler;
import android.os.Looper;

public final class TaskExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        HANDLER.post(task);
    }
}
