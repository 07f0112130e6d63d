/*
 * Base for connection workers run by the scheduler. runTask calls writeLoop, which in this base
 * only sets running, and then calls onComplete. state and running are volatile so other threads
 * can watch progress.
 */
package com.igexin.net.connection;

import com.igexin.b.a.d.scheduler.DelayedTask;
import com.igexin.base.framework.net.Channel;

public abstract class WorkerBase extends DelayedTask {

    public enum WorkerState {
        NORMAL, RUNNING, SUCCESS, ERROR, FAILED, CANCELLED, STOPPED
    }

    public volatile WorkerState state = WorkerState.NORMAL;
    public volatile boolean running;
    public String errorMessage;

    public WorkerBase(int type, Channel channel) {
        super(type);
        this.blocked = true;
    }

    public void writeLoop() throws Exception {
        running = true;
    }

    public abstract void stop();

    @Override
    public void execute() {
    }

    @Override
    public void runTask() throws Exception {
        // If writeLoop throws, onComplete is skipped and the exception goes to the caller of
        // runTask.
        writeLoop();
        onComplete();
    }
}
