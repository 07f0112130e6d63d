/*
 * Provides the SDK's two shared thread pools and a factory that gives their threads numbered
 * names.
 */
package com.huawei.updatesdk.task;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {

    /**
     * Two core threads, two maximum and an unbounded queue: at most two tasks run at once, and the
     * rest wait in order.
     */
    public static final ThreadPoolExecutor mainExecutor = new ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(StringDecoder._se_v1("").intern()));

    /**
     * With zero core threads and an unbounded queue the pool starts a thread only when none is
     * running, so tasks run one at a time; an idle thread ends after five seconds.
     */
    public static final ThreadPoolExecutor backgroundExecutor = new ThreadPoolExecutor(0, 2, 5, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(StringDecoder._se_v1("").intern()));

    /**
     * Each factory has its own counter starting at 1, so the third thread a factory makes ends in
     * 3.
     */
    public static class NamedThreadFactory implements ThreadFactory {

        private final AtomicInteger threadCounter;
        private String namePrefix;

        public NamedThreadFactory(String namePrefix) {
            this.threadCounter = new AtomicInteger();
            this.namePrefix = namePrefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, this.namePrefix + StringDecoder._se_v1("").intern() + this.threadCounter.incrementAndGet());
        }
    }
}
