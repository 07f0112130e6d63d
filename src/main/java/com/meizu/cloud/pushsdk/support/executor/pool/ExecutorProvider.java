/*
 * Provides one shared scheduled executor, created when the class loads with two core threads.
 */
package com.meizu.cloud.pushsdk.support.executor.pool;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class ExecutorProvider {
    private static final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(2);

    public static Executor getExecutor() {
        // The executor is returned as a plain Executor, so callers that need scheduling cast it
        // back, as EventReporter does.
        return executor;
    }
}
