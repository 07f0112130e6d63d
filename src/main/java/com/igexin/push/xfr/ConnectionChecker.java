/*
 * Pairs one ServerAddress with a listener and the Future of its running probe. It runs
 * ConnectionCheckTask either on a shared static pool through start or synchronously through probe.
 * The pool is created lazily with no core threads, at most 12 threads, a 60 s idle time and a
 * SynchronousQueue, so a submit while 12 threads are busy is rejected instead of queued. check and
 * stop cancel a pending probe, and stop also clears the listener under the XfrSource lock. After
 * that, startCheck submits nothing.
 */
package com.igexin.push.xfr;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.logging.LogHelper;
import com.igexin.push.config.SDKUrlConfig;

import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ConnectionChecker {

    /**
     * Shared by every checker; ConnectionHelper.restart also shuts it down and sets it to null.
     */
    public static ThreadPoolExecutor executor;
    private static final String EMPTY = "";
    private static final long KEEP_ALIVE_SECONDS = 60L;
    public Future<?> future;
    public ServerAddress address;
    public XfrSource listener;
    public boolean running;
    public boolean primary;

    private void setAddress(ServerAddress addr) {
        this.address = addr;
    }

    private void setRunning(boolean running) {
        this.running = running;
    }

    private static boolean isRunning(ConnectionChecker checker) {
        return checker.running;
    }

    private static XfrSource listenerOf(ConnectionChecker checker) {
        return checker.listener;
    }

    private static ServerAddress addressOf(ConnectionChecker checker) {
        return checker.address;
    }

    private static String describeOf(ConnectionChecker checker) {
        return checker.describe();
    }

    private static void releaseExecutor() {
        // Shuts the pool down only when the configured address array has exactly one entry.
        if (SDKUrlConfig.getXfrAddress().length == 1 && executor != null) {
            try {
                executor.shutdownNow();
                executor = null;
            } catch (Throwable ignored) {}
        }
    }

    private ServerAddress getAddress() {
        return this.address;
    }

    private void startCheck() {
        // Under the XfrSource lock, the listener check and the submit can't interleave with
        // setListener; with no listener no probe starts.
        synchronized (XfrSource.class) {
            if (this.listener != null) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor(
                            0, 12, KEEP_ALIVE_SECONDS,
                            TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
                }
                future = executor.submit(new ConnectionCheckTask(this));
            }
        }
    }

    /**
     * Unlike startCheck, this submits without the lock and without checking for a listener.
     */
    private void startCheckNow() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(
                    0, 12, KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        }
        future = executor.submit(new ConnectionCheckTask(this));
    }

    private void cancelPending() {
        try {
            // Cancels only a probe still in flight; cancel(true) interrupts the worker, which the
            // task checks before connecting and before reporting READY.
            if (future != null && !future.isCancelled() && !future.isDone()) {
                future.cancel(true);
                future = null;
            }
        } catch (Exception ignored) {}
    }

    private static ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public final void start() {
        startCheck();
    }

    public final void probe() {
        // Runs on the caller's thread and blocks until the connect ends or times out, up to 2.5 s.
        new ConnectionCheckTask(this).call();
    }

    public final void check() {
        describe();
        LogHelper.log(StringDecoder._se_v1("").intern()
                + describe()
                + StringDecoder._se_v1("").intern());
        cancelPending();
    }

    public final void setListener(XfrSource listener) {
        synchronized (XfrSource.class) {
            this.listener = listener;
        }
    }

    public final void stop() {
        setListener(null);
        cancelPending();
    }

    /**
     * Needs a non-null address; a null host is joined as the text null.
     */
    public final String describe() {
        return address.getCachedIp()
                + StringDecoder._se_v1("").intern()
                + address.host;
    }
}
