/*
 * Decodes tasks from a socket stream through a Channel on a worker thread and posts each one to
 * TaskScheduler, signalling it after each post. writeLoop runs until stopped, interrupted, or a
 * decode throws, then marks the task finished. onComplete then reports to the callback once,
 * either as an error or as completion, and drops the callback.
 */
package com.igexin.net.connection;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.logging.LogHelper;
import com.igexin.b.a.d.TaskScheduler;
import com.igexin.b.a.d.scheduler.BaseTask;
import com.igexin.base.framework.net.Channel;

public final class ReadTask extends WorkerBase {
    private static final String TAG = "";

    /** 任务类型码 */
    public static final int TYPE_CODE = -2035;

    private byte[] buffer;

    /**
     * setNetConfig may replace this while the loop runs; the loop reads the field again on each
     * decode.
     */
    public Channel config;

    public  SocketReader input;

    public ReadCallback callback;

    public ReadTask(SocketReader input, Channel config) {
        super(TYPE_CODE, config);
        this.config = config;
        this.input = input;
    }

    private void setCallback(ReadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
        // An error state with an empty message reports nothing; nulling the callback afterwards
        // keeps a second call from reporting again.
        if (callback != null) {
            if (state == WorkerState.ERROR) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    callback.onError(new Exception(errorMessage));
                }
            } else {
                callback.onComplete();
            }
        }
        // 释放读字节缓冲
        if(buffer!=null){
            buffer = null;
        }
        callback = null;
    }

    @Override
    public void writeLoop() throws Exception {
        super.writeLoop();
        Thread current = Thread.currentThread();
        LogHelper.log(H4c5f673a._se_v1("").intern() + current + H4c5f673a._se_v1("").intern());

        // A null decode result is logged and skipped, and each pass that does not throw resets
        // state to NORMAL.
        while (running && !current.isInterrupted() && !finished) {
            try {
                // 经由 Channel 从输入流解码一个任务, 再投递给 TaskExecutor
                BaseTask t = (BaseTask) config.decode(null, input);
                if (t != null) {
                    TaskScheduler.getInstance().post(t);
                    TaskScheduler.getInstance().signal();
                } else {
                    LogHelper.log(H4c5f673a._se_v1("").intern());
                }
                state = WorkerState.NORMAL;
            } catch (Throwable e) {
                running = false;
                // A STOPPED state is kept, so a throw caused by stop() and a closed stream is not
                // reported as an error.
                if (state != WorkerState.STOPPED) {
                    state = WorkerState.ERROR;
                    errorMessage = e.getMessage() != null && e.getMessage().equals(H4c5f673a._se_v1("").intern()) ? H4c5f673a._se_v1("").intern() : e.toString();
                }
            }
        }
        finished = true;
        LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
    }

    @Override
    public int getType() {
        return TYPE_CODE;
    }

    @Override
    public void stop() {
        // Only sets fields; a decode already in progress is not interrupted, and the loop exits at
        // its next check.
        running = false;
        state = WorkerState.STOPPED;
    }
}
