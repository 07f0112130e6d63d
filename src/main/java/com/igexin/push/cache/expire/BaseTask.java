/*
 * Base for delayed tasks that are scheduled as soon as they are built. The constructor sets the
 * retry limit from level and schedules the task after delay milliseconds. execute calls run, and
 * getType reports getVersion.
 */
package com.igexin.push.cache.expire;

import com.igexin.b.a.d.scheduler.DelayedTask;

import java.util.concurrent.TimeUnit;

public abstract class BaseTask extends DelayedTask {

    public BaseTask(long delay, byte level) {
        super(0);
        setRetryLimit(level);
        schedule(delay, TimeUnit.MILLISECONDS);
    }

    public final void schedule(long delay, TimeUnit unit) {
        scheduleAfter(delay, unit);
    }

    public final void schedule(long delay) {
        schedule(delay, TimeUnit.MILLISECONDS);
    }

    public final void cancel() {
        // Only sets the finished flag held by DelayedTask.
        finished = true;
    }

    public abstract void run();

    public abstract int getVersion();

    @Override
    public final int getType() {
        return getVersion();
    }

    @Override
    public void execute() {
        run();
    }
}
