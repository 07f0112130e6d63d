/*
 * Wraps another Downloader so that request runs off the calling thread and its callbacks come back
 * on the main thread. request queues work on a static single-thread executor. That work hands the
 * wrapped downloader a callback whose methods each post the original call to a Handler on the main
 * Looper. cancel goes straight to the wrapped downloader without queuing. Since the executor is
 * shared and single-threaded, requests from every instance run one after another in submission
 * order.
 */
package com.huawei.hms.availableupdate;

import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Download agent task.
 *
 */
public class AsyncDelegate implements Downloader {
    /**
     * Single-thread executor that runs download requests.
     */
    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Required non-null: the constructor passes it to Checker.checkNonNull before storing it.
     */
    public final Downloader delegate;

    /**
     * Build function.
     *
     * @param delegate down load object
     */
    public AsyncDelegate(Downloader delegate) {
        String message = H4c5f673a._se_v1("").intern();
        Checker.checkNonNull(delegate, message);
        this.delegate = delegate;
    }

    /**
     * Download request.
     *
     * @param callback callback function
     * @param params download request parameter
     */
    @Override
    public void request(final DownloadCallback callback, final DownloadParams params) {
        // Only the call is deferred; callback and params are captured now and handed to the
        // delegate later on the executor thread.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                getDelegate(AsyncDelegate.this).request(toMainThread(callback), params);
            }
        });
    }

    @Override
    public void cancel() {
        // Runs on the caller's thread rather than the executor, so it can reach a delegate that is
        // still busy inside a queued request.
        delegate.cancel();
    }

    public static Downloader getDelegate(AsyncDelegate delegate) {
        return delegate.delegate;
    }

    public static DownloadCallback toMainThread(DownloadCallback callback) {
        return wrapOnMainThread(callback);
    }

    public static DownloadCallback wrapOnMainThread(final DownloadCallback callback) {
        return new DownloadCallback() {
            /**
             * Update notification.
             *
             * @param file file path
             */
            @Override
            public void onDownloadUpdate(final int status, final int opp, final int maxOpp, final File file) {
                // Each event posts to the main Looper, so the caller's callback never runs on the
                // executor thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloadUpdate(status, opp, maxOpp, file);
                    }
                });
            }

            /**
             * Update status notification.
             *
             * @param errCode err code
             * @param result result
             */
            @Override
            public void onRequestResult(final int errCode, final DownloadParams result) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRequestResult(errCode, result);
                    }
                });
            }
        };
    }
}
