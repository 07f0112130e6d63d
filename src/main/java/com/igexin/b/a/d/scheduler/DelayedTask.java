/*
 * Base class for work items held in DelayQueue by the static TaskScheduler. Subclasses implement
 * execute, and runTask calls it followed by onComplete. deadline, in epoch ms, drives getDelay,
 * which the queue reads both to order its wait and to decide when to release the task.
 * scheduleAfter moves the deadline through the scheduler's queue, or only sets the field when the
 * task is not queued. The volatile run flags are written around a run by beforeRun, finishRun and
 * afterRun, and take reads ready and finished. scheduler must be assigned before scheduleAfter or
 * setState runs, since both dereference it.
 */
package com.igexin.b.a.d.scheduler;

import android.os.PowerManager;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.b.a.d.TaskScheduler;

import com.igexin.base.framework.scheduler.api.Callback;
import com.igexin.base.framework.scheduler.api.Observer;
import com.igexin.base.framework.scheduler.api.Schedulable;
import com.igexin.base.framework.scheduler.api.TaskListener;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public abstract class DelayedTask extends BaseTask implements Schedulable, TaskListener {
    // low nibble: counter, high nibble: limit
    private byte stateBits;
    public int attempts;
    public Callback callback;
    public Exception error;
    public int flags;
    public int groupId;
    public int kind;
    public Observer observer;
    public volatile boolean paused;
    public volatile int queueIndex;
    public volatile boolean timedOut;
    public int state;
    /**
     * Absolute time from System.currentTimeMillis. After reset or clearState it is 0, so getDelay
     * is negative and the task counts as due.
     */
    public volatile long deadline;
    public long startTime;
    public volatile boolean finished;
    public volatile boolean pending;
    public volatile boolean ready;
    public Object result;
    public volatile boolean released;
    public volatile boolean running;
    public static TaskScheduler scheduler;
    public volatile boolean suspended;
    public volatile boolean blocked;
    public final ReentrantLock stateLock;
    public final Condition stateCondition;
    public volatile boolean repeating;
    public Thread worker;
    public volatile boolean interrupted;
    public PowerManager.WakeLock wakeLock;

    public DelayedTask(int kind) {
        this.kind = kind;
        observer = null;
        stateLock = new ReentrantLock();
        stateCondition = stateLock.newCondition();
    }

    private int getCounter() {
        return this.stateBits & 15;
    }

    /**
     * True while the limit nibble exceeds the counter nibble. Example: stateBits 0x32 means limit
     * 3 and counter 2, so the result is true; after one more increment the counter is 3 and the
     * result is false.
     */
    private boolean hasPendingCount() {
        return (this.stateBits >> 4) > (this.stateBits & 15);
    }

    private Thread getWorker() {
        return this.worker;
    }

    private static void cleanup() {
    }

    private void markFinished() {
        this.finished = true;
    }

    private Object getResult() {
        return this.result;
    }

    private Observer getObserver() {
        return this.observer;
    }

    /**
     * Clears the per-run state, then calls scheduleAfter. The counter saturates at 15 and only
     * grows while it is below 15, so +1 never carries into the limit nibble.
     */
    private void reset(int amount, TimeUnit unit) {
        this.released = false;
        this.error = null;
        this.deadline = 0;
        this.stateBits = (byte) ((this.stateBits & 15) < 15 ? this.stateBits + 1 : this.stateBits);
        this.ready = false;
        this.running = false;
        this.timedOut = false;
        scheduleAfter(amount, unit);
    }

    private void setStartTime(long time) {
        this.startTime = time;
    }

    private void setWakeLock(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }

    /**
     * Succeeds only after markReady. It clears ready, so a second call returns false until the
     * task is marked ready again.
     */
    private boolean tryComplete(Object obj) {
        if (!this.ready) {
            return false;
        }
        this.running = false;
        this.finished = false;
        this.ready = false;
        this.result = obj;
        return true;
    }

    /**
     * Requeues only on an actual change, so the queue re-sorts the task if the comparator reads
     * state.
     */
    private void setState(int newState) {
        if (newState != this.state) {
            this.state = newState;
            scheduler.taskQueue.requeue(this);
        }
    }

    private void setResult(Object obj) {
        this.result = obj;
    }

    private ReentrantLock getStateLock() {
        return Objects.requireNonNull(this.stateLock);
    }

    private PowerManager.WakeLock getWakeLock() {
        return this.wakeLock;
    }

    private void recordStartTime() {
        this.startTime = System.currentTimeMillis();
    }

    private boolean isReleased() {
        return this.released;
    }

    /**
     * Uses the same bit rules that DelayQueue applies to its head: sets 0x8000000 while time
     * remains, otherwise masks with 0x40fffffe.
     */
    private int refreshFlags() {
        if (getDelay(TimeUnit.MILLISECONDS) > 0) {
            this.flags |= 0x8000000;
        } else {
            this.flags = this.flags & 0x40fffffe;
        }
        return this.flags;
    }

    private void bumpFlags() {
        this.flags = 0x40fffffe & (this.flags + 1);
    }

    /**
     * Becomes negative once the deadline has passed.
     */
    private long getRemainingTime() {
        return this.deadline - System.currentTimeMillis();
    }

    private boolean isRunning() {
        return this.running;
    }

    private boolean isPending() {
        return this.pending;
    }

    private boolean isReady() {
        return this.ready;
    }

    private boolean isSuspended() {
        return this.suspended;
    }

    private boolean isTimedOut() {
        return this.timedOut;
    }

    private void clearState() {
        this.released = false;
        this.error = null;
        this.deadline = 0;
        this.stateBits = (byte) ((this.stateBits & 15) < 15 ? this.stateBits + 1 : this.stateBits);
        this.ready = false;
        this.running = false;
        this.timedOut = false;
    }

    /**
     * For delay > 0, returns the queue's result: 1 when moved and -2 when refused. If the task is
     * not queued (-1), only deadline is set, for example 2 SECONDS gives now + 2000. Any other
     * queue result gives 0. A delay of zero or less returns 0 and changes neither deadline nor the
     * queue.
     */
    public final int scheduleAfter(long delay, TimeUnit timeUnit) {
        int status = 1;
        if (delay > 0) {
            int outcome = scheduler.taskQueue.reschedule(this, delay, timeUnit);
            if (outcome == -2) {
                status = -2;
            } else if (outcome == -1) {
                this.deadline = System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(delay, timeUnit);
                status = -1;
            } else if (outcome != 1) {
                status = 0;
            }
        } else {
            status = 0;
        }
        hashCode();
        TimeUnit.SECONDS.convert(delay, timeUnit);
        return status;
    }

    public final long getDelay(TimeUnit timeUnit) {
        // TimeUnit.convert truncates toward zero: 1500 ms left gives 1 in SECONDS, and -1500 ms
        // gives -1.
        return timeUnit.convert(getRemainingTime(), TimeUnit.MILLISECONDS);
    }

    @Override
    public void recycle() {
        this.result = null;
        this.error = null;
        this.worker = null;
    }

    public abstract void execute();

    /**
     * Keeps the counter nibble and replaces the limit with the low four bits of limit, so 18
     * becomes 2.
     */
    public final void setRetryLimit(int limit) {
        this.stateBits = (byte) ((limit & 15) << 4 | (this.stateBits & 15));
    }

    public final void setCallback(int group, Callback callback) {
        // A negative group is rejected with IllegalArgumentException, before any field changes.
        if (group < 0) {
            throw new IllegalArgumentException(H4c5f673a._se_v1("").intern());
        }
        this.groupId = group;
        this.callback = callback;
    }

    public final void setObserver(Observer observer) {
        this.observer = observer;
    }

    /**
     * Copies only the limit nibble (mask 240), so the copy starts with counter 0. deadline, flags
     * and result are not copied.
     */
    public final void copyFrom(DelayedTask t) {
        this.kind = t.kind;
        this.stateBits = (byte) (t.stateBits & 240);
        this.attempts = t.attempts;
        this.state = t.state;
        this.observer = t.observer;
        this.groupId = t.groupId;
        this.callback = t.callback;
    }

    @Override
    public void beforeRun() {
        // Records the executing thread, which recycle clears again.
        this.worker = Thread.currentThread();
        this.running = true;
        hashCode();
        this.worker.getName();
    }

    @Override
    public void onTimeout() {
        this.timedOut = true;
    }

    @Override
    public void afterRun() {
        // Only a task that is ready or finished gives up its result, error and worker. A task that
        // is still running keeps them.
        if (this.ready || this.finished) {
            recycle();
        }
    }

    public final void markReady() {
        this.ready = true;
    }

    public final boolean isBlocked() {
        return this.blocked;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * One-shot tasks, meaning not repeating, paused or suspended, become ready and stop running. A
     * paused task that is not ready only stops running. A repeating task stops running only if it
     * is neither blocked nor ready. paused is tested before repeating, and in every other case
     * running stays true.
     */
    public final void finishRun() {
        if (!this.repeating && !this.paused && !this.suspended) {
            this.ready = true;
            this.running = false;
        } else if (this.paused && !this.ready) {
            this.running = false;
        } else if (this.repeating && !this.blocked && !this.ready) {
            this.running = false;
        }
    }

    public void onComplete() {
    }

    @Override
    public void runTask() throws Exception {
        // An exception from execute propagates out of runTask and skips onComplete.
        execute();
        onComplete();
    }

    public final void checkObserver() {
        if (this.observer != null) {
            int status = Observer.Status.code;
        }
    }
}
