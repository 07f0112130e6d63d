/*
 * Builds cached thread pools whose threads are daemons, named from the given prefix and a per-pool
 * counter.
 */
package com.huawei.hms.framework.common;

import apkmanager.stringen.v1.H4c5f673a;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorsUtils {

    public static ExecutorService newCachedThreadPool(final String name) {
        // Each pool has its own counter, so thread numbers restart at 1 in every pool.
        final AtomicInteger count = new AtomicInteger();
        return Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, name + H4c5f673a._se_v1("").intern() + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }
}
