/*
 * A lock-guarded TreeSet of DelayedTask, ordered only by the supplied comparator and serving one
 * TaskScheduler. offer inserts a task and wakes waiting takers when the new task becomes the head.
 * take blocks until the head's deadline passes or the head is marked ready or finished. While take
 * waits, it stores the head's deadline in nextDeadline and, if the monitor reports screenOn, asks
 * the monitor for an alarm at that time. reschedule, requeue, remove and removeByType change
 * membership under the same lock. Because TreeSet treats compare == 0 as a duplicate, such a task
 * is refused by add.
 */
package com.igexin.b.a.d.scheduler;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.b.a.d.TaskScheduler;

import com.igexin.logging.LogHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.NoSuchElementException;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class DelayQueue<E extends DelayedTask> {
    private static final boolean ASSERTIONS_DISABLED = true;
    private static final String EMPTY_TEXT = "";
    public final transient ReentrantLock lock = new ReentrantLock();
    /**
     * Signalled whenever the head may have changed, so a waiting take re-reads the head and
     * recomputes its wait.
     */
    public final transient Condition notEmpty = this.lock.newCondition();
    /**
     * Set to 1 when take finds the queue empty; nothing in this class sets it back.
     */
    public final AtomicInteger idle = new AtomicInteger(0);
    public final AtomicInteger priorityCounter = new AtomicInteger(0);
    /**
     * Holds -1 when no timed wait is in progress; otherwise it holds the deadline in ms of the
     * head take is waiting for.
     */
    public final AtomicLong nextDeadline = new AtomicLong(-1);
    private long lastTakeTime;
    public TaskScheduler monitor;
    public final TreeSet<E> queue;
    /**
     * Numbers offers so each task's queueIndex is one higher than the last; take resets it to 0
     * when the queue is empty. Guarded by lock.
     */
    public int sequence;

    public DelayQueue(Comparator<? super E> comparator, TaskScheduler scheduler) {
        this.queue = new TreeSet<>(comparator);
        this.monitor = scheduler;
    }

    /**
     * TreeSet.first throws on an empty set, so the exception is turned into null. Callers hold
     * lock.
     */
    private E peek() {
        try {
            return (E) this.queue.first();
        } catch (NoSuchElementException e) {
            return null;
        }
    }

    private E poll() {
        E e = peek();
        if (e == null) {
            return null;
        }
        return this.queue.remove(e) ? e : null;
    }

    /**
     * Non-blocking take. The outcome depends on bit 31 of the head's flags, not directly on its
     * delay. A due head has that bit cleared by the 0x40fffffe mask and is always polled. A head
     * still waiting gets bit 0x8000000 set, keeps bit 31 as it was, and is returned only when bit
     * 31 is clear.
     */
    private E takeReady() {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            E task = peek();
            if (task == null) {
                return null;
            }
            if (task.getDelay(TimeUnit.MILLISECONDS) > 0) {
                task.flags |= 0x8000000;
            } else {
                task.flags = task.flags & 0x40fffffe;
            }
            if ((task.flags & Integer.MIN_VALUE) != 0) {
                return null;
            }
            E polled = poll();
            if (ASSERTIONS_DISABLED || polled != null) {
                // If tasks remain, other waiters are woken so they re-evaluate the new head.
                // isEmpty re-acquires the same reentrant lock.
                if (!isEmpty()) {
                    this.notEmpty.signalAll();
                }
                return polled;
            }
            throw new AssertionError();
        } finally {
            reentrantLock.unlock();
        }
    }

    private boolean isEmpty() {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            return this.queue.isEmpty();
        } finally {
            reentrantLock.unlock();
        }
    }

    private void clear() {
        this.queue.clear();
    }

    /**
     * Returns -1 if the task is not queued, 1 once it is re-added, and -2 if offer refuses it. The
     * task is removed before its deadline changes, which keeps the TreeSet consistent if the
     * comparator reads deadline. Example: a delay of 5 SECONDS gives deadline = now + 5000.
     */
    public final int reschedule(E task, long delay, TimeUnit timeUnit) {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            if (!this.queue.contains(task)) {
                return -1;
            }
            this.queue.remove(task);
            task.deadline = System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(delay, timeUnit);
            task.hashCode();
            task.getDelay(TimeUnit.SECONDS);
            return offer(task) ? 1 : -2;
        } finally {
            reentrantLock.unlock();
        }
    }

    public final E take() throws InterruptedException {
        ReentrantLock reentrantLock = this.lock;
        // Lock acquisition is interruptible, so an interrupted consumer gets InterruptedException
        // instead of blocking.
        reentrantLock.lockInterruptibly();
        try {
            while (true) {
                E task = peek();
                if (task == null) {
                    this.idle.set(1);
                    this.sequence = 0;
                    // With no tasks, take waits without a timeout until offer signals.
                    this.notEmpty.await();
                } else {
                    TimeUnit unit = TimeUnit.NANOSECONDS;
                    long delay = task.getDelay(unit);
                    boolean done = task.ready || task.finished;
                    // A task flagged ready or finished is handed out even before its deadline.
                    if (delay <= 0 || done) {
                        E polled = poll();
                        if (ASSERTIONS_DISABLED || polled != null) {
                            if (!isEmpty()) {
                                this.notEmpty.signalAll();
                            }
                            if (this.lastTakeTime > 0) {
                                System.currentTimeMillis();
                            }
                            this.nextDeadline.set(-1);
                            return polled;
                        }
                        throw new AssertionError();
                    }
                    task.hashCode();
                    TimeUnit.SECONDS.convert(delay, unit);
                    this.nextDeadline.set(task.deadline);
                    StringBuilder sb = new StringBuilder(H4c5f673a._se_v1("").intern());
                    sb.append(this.monitor.screenOn);
                    sb.append(H4c5f673a._se_v1("").intern());
                    sb.append(task.getClass().getName());
                    sb.append(H4c5f673a._se_v1("").intern());
                    sb.append(task.hashCode());
                    LogHelper.log(sb.toString());
                    // When the monitor reports the screen as off, no alarm is requested and only
                    // the timed await below bounds the wait.
                    if (this.monitor.screenOn) {
                        this.monitor.scheduleAlarm(task.deadline);
                    }
                    // Example: a head due in 3 s gives a wait of 3_000_000_000 ns. A signal from
                    // offer for an earlier task ends the wait early, and the loop re-peeks.
                    this.notEmpty.awaitNanos(delay);
                }
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    public final boolean offer(E task) {
        if (task == null) {
            return false;
        }
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            E head = peek();
            // The index is stamped before add; if add refuses the task, the task's own index is
            // stepped back.
            task.queueIndex = this.sequence + 1;
            this.sequence = task.queueIndex;
            if (!this.queue.add(task)) {
                task.queueIndex--;
                return false;
            }
            // Increments flags, then masks with 0x40fffffe, which clears bit 31, bit 0 and bits 24
            // to 29.
            task.flags = 0x40fffffe & (task.flags + 1);
            // Only a task that sorts ahead of the old head, or lands in an empty queue, can
            // shorten a pending wait, so only then are takers woken.
            if (head == null || this.queue.comparator().compare(task, head) < 0) {
                this.notEmpty.signalAll();
            }
        } catch (Exception e) {
            LogHelper.log(H4c5f673a._se_v1("").intern());
            return false;
        } finally {
            reentrantLock.unlock();
        }
        return true;
    }

    /**
     * Matches the exact runtime class only, so subclasses are not removed. Matches are collected
     * first and removed afterwards, because removing while iterating the TreeSet would throw
     * ConcurrentModificationException. Returns true even when nothing matched; only a null class
     * gives false.
     */
    public final boolean removeByType(Class cls) {
        if (cls == null) {
            return false;
        }
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            ArrayList arrayList = new ArrayList();
            for (E next : this.queue) {
                if (next.getClass() == cls) {
                    arrayList.add(next);
                }
            }
            arrayList.size();
            this.queue.removeAll(arrayList);
            return true;
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Removes the task and offers it again, so it is re-sorted by its current key and gets a fresh
     * queueIndex. Returns false if the task was absent or offer refused it.
     */
    public final boolean requeue(E task) {
        boolean requeued;
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            if (!this.queue.contains(task)) {
                return false;
            }
            requeued = this.queue.remove(task);
            if (requeued) {
                requeued = offer(task);
            }
            return requeued;
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Returns false for null or for a task not in the queue.
     */
    public final boolean remove(E task) {
        if (task == null) {
            return false;
        }
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            if (!this.queue.contains(task)) {
                return false;
            }
            boolean remove = this.queue.remove(task);
            if (remove) {
                task.hashCode();
            }
            return remove;
        } finally {
            reentrantLock.unlock();
        }
    }
}
