package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.StringDecoder;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CachedThreadExecutor implements Executor {
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            0, /* core thread pool size */
            Integer.MAX_VALUE, /* max thread pool size */
            60L, TimeUnit.SECONDS, /* keep alive time for idle thread */
            new SynchronousQueue<Runnable>(), /* queue to hold execution requests while at core pool size */
            new ThreadFactoryBuilder().setNameFormat(StringDecoder._se_v1("").intern()).build());

    private CachedThreadExecutor() {
    }

    public static CachedThreadExecutor getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    public static class SingletonHolder {

        private static CachedThreadExecutor instance = new CachedThreadExecutor();

        public static CachedThreadExecutor getInstance() {
            return instance;
        }
    }
}
