package com.heytap.mcssdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class f {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void b(Runnable runnable) {
        executor.execute(runnable);
    }
}
