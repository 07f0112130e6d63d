/*
 * Base for scheduler tasks: every hook is an empty default for subclasses to override, getType and
 * getHandlerId default to 0, and only the dispatched flag holds state.
 */
package com.igexin.b.a.d.scheduler;

public abstract class BaseTask {

    /**
     * Volatile so a value set on one thread is seen by others; the final accessors stop subclasses
     * from changing how it is read or written.
     */
    private volatile boolean dispatched;

    public int getType() {
        return 0;
    }

    public final boolean isDispatched() {
        return dispatched;
    }

    public final void setDispatched(boolean dispatched) {
        this.dispatched = dispatched;
    }

    public long getHandlerId() {
        return 0L;
    }

    public void reset() {
    }

    public void release() {
    }

    public void dispose() {
    }

    public void runTask() throws Exception {
    }

    public void block() {
    }

    public void onRelease() {
    }
}
