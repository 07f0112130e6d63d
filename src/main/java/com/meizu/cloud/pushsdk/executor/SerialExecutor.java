package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.StringDecoder;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SerialExecutor implements Executor {
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            1, /* core thread pool size */
            1, /* max thread pool size */
            0, TimeUnit.MILLISECONDS, /* keep alive time for idle thread */
            new LinkedBlockingQueue<Runnable>(), /* queue to hold execution requests while at core pool size */
            new ThreadFactoryBuilder().setNameFormat(StringDecoder._se_v1("").intern()).build());

    private SerialExecutor() {
    }

    public static SerialExecutor getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    public static class SingletonHolder {

        private static SerialExecutor instance = new SerialExecutor();

        public static SerialExecutor getInstance() {
            return instance;
        }
    }
}
