/*
 * Schedules deferred work around one dispatcher thread and a deadline-ordered delay queue. submit
 * gives each task a priority order and offers it to taskQueue. The Dispatcher takes due tasks,
 * runs each one in place or hands blocked ones to a lazily built WorkerPool, and requeues tasks
 * that are not yet done. Posted entries and failed tasks collect in entryQueue; dispatchEntries
 * drains it to handlers registered under handlerLock, and signal interrupts the dispatcher so that
 * drain happens soon. start must run once first; unless the device brand is listed, it also
 * registers broadcast actions and RTC_WAKEUP alarms that either interrupt the dispatcher or
 * trigger connection processing.
 */
package com.igexin.b.a.d;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.b.a.d.scheduler.BaseTask;
import com.igexin.b.a.d.scheduler.DelayQueue;
import com.igexin.b.a.d.scheduler.DelayedTask;
import com.igexin.base.framework.scheduler.api.Callback;
import com.igexin.base.framework.scheduler.api.Observer;
import com.igexin.logging.LogHelper;
import com.igexin.net.connection.ConnectionManager;
import com.igexin.net.connection.Packet;
import com.igexin.push.codec.PacketSendCallback;
import com.igexin.push.codec.event.ConnectedEvent;
import com.igexin.push.codec.event.DisconnectedEvent;
import com.igexin.push.protocol.ResponsePayload;
import com.igexin.push.protocol.k;
import com.igexin.push.protocol.o;
import com.igexin.push.util.DeviceHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps tasks in a delay queue, runs them on a dispatcher thread or a worker pool
 * and uses alarms to wake the device when the next task is due.
 */
public class TaskScheduler extends BroadcastReceiver implements Comparator {
    public static final String E = "";
    public static final String F = "";
    public static final String G = "";
    public static final String h = "";
    public static final byte j = -1;
    public static final byte k = 0;
    public static final byte l = 1;
    public static final byte m = 2;
    public static final byte n_2 = -128;
    public static final byte o = 7;
    public static final String TAG = TaskScheduler.class.getName();
    /**
     * Fallback lead time used by scheduleAlarm and scheduleAt: a negative trigger time becomes the
     * current time plus 2000 ms.
     */
    public static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(2L);
    /**
     * Built in start from a fixed prefix plus the package name. onReceive recognises the
     * packet-check broadcast by testing equality with this value.
     */
    public String packetCheckAction;
    public volatile long B;
    /**
     * Set true in start and on one broadcast action, and set false on another. While it is false,
     * scheduleAlarm arms nothing.
     */
    public volatile boolean screenOn;
    public PowerManager powerManager;
    public AlarmManager alarmManager;
    public Intent wakeIntent;
    public PendingIntent wakePendingIntent;
    public Intent packetCheckIntent;
    public PendingIntent packetCheckPendingIntent;
    /**
     * Guards handlers. dispatchEntries takes it with lock() for the whole time it delivers an
     * entry, while registerHandler only tries the lock.
     */
    public final ReentrantLock handlerLock = new ReentrantLock();
    public boolean started = false;
    /**
     * Maps handler id to handler. An entry whose id is 0 is offered to each handler in map
     * iteration order, which is unspecified, until one of them accepts it.
     */
    public final HashMap<Long, com.igexin.b.a.d.a.EntryHandler> handlers = new HashMap<>(7);
    /**
     * Ordered by compare below, so the earliest deadline comes out first.
     */
    public final DelayQueue<DelayedTask> taskQueue = new DelayQueue<>(this, this);
    public final EntryQueue entryQueue = new EntryQueue();
    /**
     * Created together with the scheduler but not started until start runs. signal interrupts it.
     */
    public final Dispatcher dispatcher = new Dispatcher();

    private static TaskScheduler instance;

    public TaskScheduler() {
        // Publishes this instance through a static field on DelayedTask. Building a second
        // scheduler directly would replace the one that tasks reach.
        DelayedTask.scheduler = this;
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    /**
     * Applies the same ordering as compare, whose worked example holds here as well.
     */
    private static int a(DelayedTask first, DelayedTask second) {
        if (first.deadline < second.deadline) {
            return -1;
        }
        if (first.deadline > second.deadline) {
            return 1;
        }
        int firstOrder = first.state;
        int secondOrder = second.state;
        if (firstOrder > secondOrder) {
            return -1;
        }
        if (firstOrder < secondOrder) {
            return 1;
        }
        if (first.queueIndex < second.queueIndex) {
            return -1;
        }
        if (first.queueIndex > second.queueIndex) {
            return 1;
        }
        return first.hashCode() - second.hashCode();
    }

    /**
     * Cancels the wake alarm. It does nothing if start skipped alarm setup, and it ignores errors
     * from AlarmManager.
     */
    private void cancelAlarm() {
        try {
            PendingIntent pending = this.wakePendingIntent;
            if (pending != null) {
                alarmManager.cancel(pending);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Stores the interval in milliseconds in the dispatcher's b field. For example, (3, SECONDS)
     * stores 3000.
     */
    private void a(int interval, TimeUnit unit) {
        dispatcher.b = TimeUnit.MILLISECONDS.convert(interval, unit);
    }

    /**
     * Only the first call does anything. Starting the dispatcher a second time would throw
     * IllegalThreadStateException, and the started flag prevents that.
     */
    public final void start(Context context) {
        if (!started) {
            // On listed brands no receivers, alarm manager or pending intents are created.
            // scheduleAt checks the same condition and returns early.
            if (!DeviceHelper.isBrandListed()) {
                powerManager = (PowerManager) context.getSystemService(H4c5f673a._se_v1("").intern());
                screenOn = true;
                alarmManager = (AlarmManager) context.getSystemService(H4c5f673a._se_v1("").intern());
                String actionPrefix = H4c5f673a._se_v1("").intern();
                // Actions that end with the package name stay separate for each app, so one app's
                // alarms do not wake another app's receiver.
                context.registerReceiver(this, new IntentFilter(actionPrefix + context.getPackageName()));
                context.registerReceiver(this, new IntentFilter(H4c5f673a._se_v1("")
                        .intern() + context.getPackageName()));
                context.registerReceiver(this, new IntentFilter(H4c5f673a._se_v1("")
                        .intern()));
                context.registerReceiver(this, new IntentFilter(H4c5f673a._se_v1("")
                        .intern()));
                packetCheckAction = H4c5f673a._se_v1("")
                        .intern() + context.getPackageName();
                context.registerReceiver(this, new IntentFilter(packetCheckAction));
                wakeIntent = new Intent(actionPrefix + context.getPackageName());
                // The request codes differ (hashCode() and hashCode() + 2), so the two broadcasts
                // stay separate PendingIntents. FLAG_UPDATE_CURRENT reuses an existing
                // PendingIntent with the same code and updates its extras.
                wakePendingIntent = PendingIntent.getBroadcast(context, hashCode(), wakeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                hashCode();
                packetCheckIntent = new Intent(packetCheckAction);
                packetCheckPendingIntent = PendingIntent.getBroadcast(context, hashCode() + 2, packetCheckIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                hashCode();
            }
            dispatcher.start();
            try {
                Thread.yield();
            } catch (Throwable ignored) {
            }
            started = true;
        }
    }

    /**
     * A negative type above Integer.MIN_VALUE marks a DelayedTask. A task flagged pending is not
     * offered and counts as unhandled, and a handled task gets afterRun here. For example, type -3
     * takes this path, while type 5 goes straight to handleEntry. Integer.MIN_VALUE and
     * Integer.MAX_VALUE are never delivered.
     */
    private static boolean deliver(BaseTask entry, com.igexin.b.a.d.a.EntryHandler handler) {
        int code = entry.getType();
        boolean handled = false;
        if (code > Integer.MIN_VALUE && code < 0) {
            DelayedTask task = (DelayedTask) entry;
            if (!task.pending) {
                handled = handler.handleEntry(entry);
            }
            if (handled) {
                task.afterRun();
            }
            return handled;
        }
        if (code >= 0 && code < Integer.MAX_VALUE) {
            return handler.handleEntry(entry);
        }
        return false;
    }

    private boolean remove(DelayedTask task) {
        DelayQueue<DelayedTask> queue = this.taskQueue;
        return queue != null && queue.remove(task);
    }

    /**
     * Fills in attempts, retry limit, result, observer and callback, sets the deadline delayMillis
     * from now, and then submits. If the task is already ready or finished, it is configured but
     * not queued, and the call returns false.
     */
    private boolean a(DelayedTask task, boolean prioritized, int value, long delayMillis, byte level, Object extra,
            Observer listener, int code, Callback callback) {
        Objects.requireNonNull(task);
        task.attempts = value;
        task.setRetryLimit(level);
        task.result = extra;
        task.observer = listener;
        task.scheduleAfter(delayMillis, TimeUnit.MILLISECONDS);
        task.setCallback(code, callback);
        return submit(task, prioritized);
    }

    private boolean removeByType(Class type) {
        DelayQueue<DelayedTask> queue = this.taskQueue;
        return queue != null && queue.removeByType(type);
    }

    /**
     * Clears the backing collection directly. taskQueue is final and non-null, so in practice this
     * returns true.
     */
    private boolean clearQueue() {
        DelayQueue<DelayedTask> queue = this.taskQueue;
        if (queue != null) {
            queue.queue.clear();
            return true;
        }
        return false;
    }

    /**
     * Arms the wake alarm only while screenOn is true. If setExact throws, for example
     * NoSuchMethodError below API 19, the inexact set is used instead. A triggerAt of -1 becomes
     * now plus 2000 ms.
     */
    @TargetApi(19)
    public final void scheduleAlarm(long triggerAt) {
        if (screenOn) {
            LogHelper.log(H4c5f673a._se_v1("").intern()
                    + new SimpleDateFormat(H4c5f673a._se_v1("")
                    .intern(), Locale.getDefault()).format(new Date(triggerAt)));
            if (triggerAt < 0L) {
                triggerAt = System.currentTimeMillis() + TIMEOUT_MILLIS;
            }
            try {
                PendingIntent pending = this.wakePendingIntent;
                if (pending != null) {
                    try {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pending);
                    } catch (Throwable error) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, this.wakePendingIntent);
                    }
                }
            } catch (Throwable error) {
                LogHelper.log(H4c5f673a._se_v1("")
                        .intern() + error.toString());
            }
        }
    }

    /**
     * Does not block: it returns false if the lock is busy, if the id is already registered, or if
     * put throws. A false result does not say which of these happened.
     */
    public final boolean registerHandler(com.igexin.b.a.d.a.EntryHandler handler) {
        ReentrantLock lock = this.handlerLock;
        if (lock.tryLock()) {
            try {
                if (handlers.containsKey(handler.getHandlerId())) {
                    return false;
                }
                handlers.put(handler.getHandlerId(), handler);
            } catch (Throwable error) {
                LogHelper.log(H4c5f673a._se_v1("")
                        .intern() + error.toString());
                return false;
            } finally {
                lock.unlock();
            }
            return true;
        }
        return false;
    }

    /**
     * Ready or finished tasks are refused. A prioritized PacketTask whose packet is an o instance
     * gets Integer.MAX_VALUE, which puts it ahead of every counter-based order. Other prioritized
     * tasks take the next counter value, which rises on each call, and unprioritized tasks get 0.
     * compare puts a higher state first, so with equal deadlines a task at state 7 sorts before
     * one at state 4.
     */
    public final boolean submit(DelayedTask task, boolean prioritized) {
        Objects.requireNonNull(task);
        int order = 0;
        if (!task.ready && !task.finished) {
            DelayQueue<DelayedTask> queue = this.taskQueue;
            if (task instanceof com.igexin.b.a.b.PacketTask && ((com.igexin.b.a.b.PacketTask) task).packet instanceof o) {
                if (prioritized) {
                    order = Integer.MAX_VALUE;
                }
            } else if (prioritized) {
                order = queue.priorityCounter.incrementAndGet();
            }
            task.state = order;
            return queue.offer(task);
        }
        return false;
    }

    /**
     * A released task is refused. With inline true and deferred false, the task runs on the
     * caller's thread. Any other combination queues it, prioritized only when both flags are true.
     * For example, (true, true) queues the task with priority, and (false, true) queues it
     * without.
     */
    public final boolean submit(DelayedTask task, boolean inline, boolean deferred) {
        Objects.requireNonNull(task);
        if (task.released) {
            return false;
        }
        if (inline && !deferred) {
            // Run the task right away on the calling thread.
            task.beforeRun();
            try {
                task.runTask();
                task.finishRun();
            } catch (Exception error) {
                // A failed task is flagged pending, keeps its error and is marked ready, so the
                // dispatcher will not queue it again. It then goes through post, and signal wakes
                // the dispatcher so that handlers see it soon.
                task.pending = true;
                task.error = error;
                task.markReady();
                task.dispose();
                post(task);
                signal();
                return false;
            } finally {
                // afterRun runs here only on success. A failed task has already been handed to
                // post, and dispatchEntries handles its lifecycle from then on.
                if (!task.pending) {
                    task.afterRun();
                }
            }
            return true;
        }
        return submit(task, deferred && inline);
    }

    /**
     * Returns false for null or for an entry already marked dispatched, and throws
     * ClassCastException for anything that is not a BaseTask. Posting only buffers the entry;
     * delivery waits until the dispatcher next drains entryQueue.
     */
    public final boolean post(Object obj) {
        if (obj == null) {
            return false;
        }
        obj.hashCode();
        try {
            if (obj instanceof ResponsePayload) {
                obj.hashCode();
            }
        } catch (Exception ignored) {
        }
        obj.hashCode();
        LogHelper.log(H4c5f673a._se_v1("")
                .intern() + obj.getClass().getName() + H4c5f673a._se_v1("").intern()
                + obj.hashCode());
        if (!(obj instanceof BaseTask)) {
            throw new ClassCastException(H4c5f673a._se_v1("")
                    .intern());
        }
        BaseTask entry = (BaseTask) obj;
        if (entry.isDispatched()) {
            return false;
        }
        entry.setDispatched(false);
        // A connection change discards every entry buffered before it, so the change is the oldest
        // entry when handlers next run.
        if (obj instanceof ConnectedEvent || obj instanceof DisconnectedEvent) {
            entryQueue.clear();
            LogHelper.log(H4c5f673a._se_v1("")
                    .intern(), new Object[0]);
        }
        entryQueue.add(entry);
        return true;
    }

    public final Packet sendPacket(String url, String address, Object content) {
        return sendPacketWithTimeout(url, address, content, 0, null);
    }

    /**
     * Returns null and enqueues nothing when url or content is null. Otherwise it returns the same
     * Packet it handed to ConnectionManager, so the caller can track it.
     */
    public final Packet sendPacketWithTimeout(String url, String address, Object content, int timeout,
            PacketSendCallback callback) {
        if (url == null || content == null) {
            return null;
        }
        Packet packet = new Packet(content, timeout, callback);
        ConnectionManager.getInstance().enqueue(packet);
        return packet;
    }

    /**
     * Arms the packet-check alarm. Unlike scheduleAlarm, it does not depend on screenOn. A
     * negative trigger time becomes now plus 2000 ms, and AlarmManager errors are ignored.
     */
    @TargetApi(19)
    public final void scheduleAt(long triggerAt) {
        if (DeviceHelper.isBrandListed()) {
            return;
        }
        LogHelper.log(H4c5f673a._se_v1("").intern()
                + new SimpleDateFormat(H4c5f673a._se_v1("")
                .intern(), Locale.getDefault()).format(new Date(triggerAt)));
        if (triggerAt < 0L) {
            triggerAt = System.currentTimeMillis() + TIMEOUT_MILLIS;
        }
        try {
            try {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, packetCheckPendingIntent);
            } catch (Exception error) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, packetCheckPendingIntent);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Orders tasks by earlier deadline first. On equal deadlines the higher state (the submit
     * order) comes first, then the lower queueIndex, and finally the hash-code difference. For
     * example, with equal deadlines and states 5 and 0, the task at 5 comes out first.
     */
    @Override
    public int compare(Object left, Object right) {
        DelayedTask first = (DelayedTask) left;
        DelayedTask second = (DelayedTask) right;
        if (first.deadline < second.deadline) {
            return -1;
        }
        if (first.deadline > second.deadline) {
            return 1;
        }
        int firstOrder = first.state;
        int secondOrder = second.state;
        if (firstOrder > secondOrder) {
            return -1;
        }
        if (firstOrder < secondOrder) {
            return 1;
        }
        if (first.queueIndex < second.queueIndex) {
            return -1;
        }
        if (first.queueIndex > second.queueIndex) {
            return 1;
        }
        return first.hashCode() - second.hashCode();
    }

    /**
     * Cancels the packet-check alarm. It does nothing if start skipped alarm setup, and it ignores
     * errors.
     */
    public final void cancelScheduled() {
        try {
            PendingIntent pending = this.packetCheckPendingIntent;
            if (pending != null) {
                alarmManager.cancel(pending);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Interrupts the dispatcher. If that makes its blocked take end in an exception, the run loop
     * ends up with no task and calls dispatchEntries, so entries posted from other threads are
     * delivered.
     */
    public final void signal() {
        Thread dispatcher = this.dispatcher;
        if (dispatcher != null && !dispatcher.isInterrupted()) {
            this.dispatcher.interrupt();
        }
    }

    /**
     * Hands each buffered entry to the handler registered for its id, or to the first handler that accepts it.
     */
    public final void dispatchEntries() {
        while (!entryQueue.isEmpty()) {
            BaseTask entry = entryQueue.poll();
            if (entry == null) {
                return;
            }
            // The entry is marked before delivery, so any later post of the same object returns
            // false.
            entry.setDispatched(true);
            ReentrantLock lock = this.handlerLock;
            // The lock is held through delivery, so registerHandler's tryLock fails while an entry
            // is being dispatched.
            lock.lock();
            boolean handled = false;
            try {
                if (!handlers.isEmpty()) {
                    long key = entry.getHandlerId();
                    // An id of 0 means the entry has no target, so handlers are tried one by one
                    // until one accepts it.
                    if (key == 0L) {
                        Iterator<com.igexin.b.a.d.a.EntryHandler> iterator = handlers.values().iterator();
                        while (iterator.hasNext()) {
                            handled = deliver(entry, iterator.next());
                            if (handled) {
                                break;
                            }
                        }
                    } else {
                        com.igexin.b.a.d.a.EntryHandler handler = handlers.get(key);
                        if (handler != null) {
                            handled = deliver(entry, handler);
                        }
                    }
                }
            } catch (Throwable error) {
                LogHelper.log(H4c5f673a._se_v1("")
                        .intern() + error.toString());
            } finally {
                // A negative-type entry that no handler took, or whose delivery threw, still gets
                // afterRun.
                if (!handled) {
                    int code = entry.getType();
                    if (code > Integer.MIN_VALUE && code < 0) {
                        ((DelayedTask) entry).afterRun();
                    }
                }
                lock.unlock();
            }
            // Once an entry of type k has been delivered, every entry still buffered behind it is
            // dropped.
            if (entry instanceof k) {
                entryQueue.clear();
                LogHelper.log(H4c5f673a._se_v1("")
                        .intern(), new Object[0]);
            }
        }
    }

    /**
     * A receiver registered without a Handler runs on the main thread, so the processTasks call
     * below runs there too.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The first action turns alarms back on. Because scheduleAlarm does nothing while screenOn
        // is false, the alarm is re-armed here for the queue's next deadline whenever that
        // deadline is positive.
        if (H4c5f673a._se_v1("")
                .intern().equals(action)) {
            screenOn = true;
            LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
            if (this.taskQueue.nextDeadline.get() > 0L) {
                scheduleAlarm(this.taskQueue.nextDeadline.get());
            }
        } else if (H4c5f673a._se_v1("")
                .intern().equals(intent.getAction())) {
            screenOn = false;
            LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
        } else if (intent.getAction()
                .startsWith(H4c5f673a._se_v1("")
                        .intern()) || intent.getAction()
                .startsWith(H4c5f673a._se_v1("")
                        .intern())) {
            Calendar.getInstance().getTime().toLocaleString();
            LogHelper.log(H4c5f673a._se_v1("")
                    .intern() + screenOn);
            // Broadcasts matching either prefix wake the dispatcher, which then drains entryQueue.
            signal();
        } else if (packetCheckAction.equals(intent.getAction())) {
            Calendar now = Calendar.getInstance();
            Log.i(TAG, H4c5f673a._se_v1("")
                    .intern() + now.getTime().toLocaleString());
            LogHelper.log(H4c5f673a._se_v1("")
                    .intern(), new Object[0]);
            try {
                LogHelper.log(H4c5f673a._se_v1("")
                        .intern());
                // The packet-check broadcast runs the connection's pending work. Exceptions are
                // ignored, and the alarm is not re-armed here.
                ConnectionManager.getInstance().processTasks(TAG);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Runs blocked tasks on pooled threads that take work through a SynchronousQueue handoff, plus
     * one dedicated queue per task group. A nonzero groupId routes a task to the worker that
     * currently owns that group, so tasks in one group run one after another on one thread. With
     * the defaults (core 0, maximum Integer.MAX_VALUE), an idle worker takes the handoff or a new
     * thread is made, and idle workers stop after 60 s.
     */
    public final class WorkerPool {
        /**
         * Changed only while mainLock is held, but execute reads it without the lock, so it is
         * volatile.
         */
        public volatile int workerCount;
        public final ReentrantLock mainLock = new ReentrantLock();
        public final BlockingQueue<DelayedTask> handoffQueue = new SynchronousQueue<>();
        public final HashMap<Integer, Worker> groupWorkers = new HashMap<>();
        public volatile long keepAliveNanos = TimeUnit.SECONDS.toNanos(60L);
        public volatile int corePoolSize = 0;
        public ThreadFactory threadFactory = new WorkerThreadFactory();
        public volatile int maximumPoolSize = Integer.MAX_VALUE;

        /**
         * The group lookup and the offer happen under mainLock, which pollGroupTask also takes
         * before it unregisters. That means the owning worker cannot give up its group between the
         * lookup and the offer. For example, with groupId 5: if group 5 has a worker, the task
         * joins that worker's queue; otherwise it falls through to the normal handoff or a new
         * worker.
         */
        private void execute(DelayedTask task) {
            Objects.requireNonNull(task);
            if (task.groupId != 0) {
                ReentrantLock lock = mainLock;
                lock.lock();
                try {
                    Worker worker = groupWorkers.get(task.groupId);
                    if (worker != null) {
                        worker.taskQueue.offer(task);
                        return;
                    }
                } finally {
                    lock.unlock();
                }
            }
            if (workerCount < corePoolSize && addCoreWorker(task)) {
                return;
            }
            if (handoffQueue.offer(task)) {
                if (workerCount == 0) {
                    ensureWorker();
                }
            } else {
                addWorker(task);
            }
        }

        /**
         * Places the task the same way execute does, but without routing by group.
         */
        private void d(DelayedTask task) {
            if (workerCount < corePoolSize && addCoreWorker(task)) {
                return;
            }
            if (!handoffQueue.offer(task)) {
                addWorker(task);
                return;
            }
            if (workerCount == 0) {
                ensureWorker();
            }
        }

        /**
         * Callers hold mainLock. The worker is registered for its group before its thread exists,
         * and the thread is only counted, not started. Each caller starts it after unlocking, so
         * the lock is never held across Thread.start.
         */
        private Thread newWorkerThread(DelayedTask task) {
            Worker worker = new Worker(task);
            if (task != null) {
                int key = task.groupId;
                if (key != 0) {
                    groupWorkers.put(key, worker);
                }
            }
            Thread thread = threadFactory.newThread(worker);
            if (thread != null) {
                workerCount++;
            }
            return thread;
        }

        public final void ensureWorker() {
            Thread thread = null;
            ReentrantLock lock = mainLock;
            lock.lock();
            try {
                // Taking the max with 1 lets a pool whose corePoolSize is 0 still get one worker.
                if (workerCount < Math.max(corePoolSize, 1) && !handoffQueue.isEmpty()) {
                    thread = newWorkerThread(null);
                }
            } finally {
                lock.unlock();
            }
            if (thread != null) {
                thread.start();
            }
        }

        public final boolean addCoreWorker(DelayedTask task) {
            Thread thread = null;
            ReentrantLock lock = mainLock;
            lock.lock();
            try {
                if (workerCount < corePoolSize) {
                    thread = newWorkerThread(task);
                }
            } finally {
                lock.unlock();
            }
            if (thread == null) {
                return false;
            }
            thread.start();
            return true;
        }

        /**
         * Called when a worker's loop runs dry, and it always decrements the count. It returns
         * true when the worker's own group queue still holds tasks, so the worker keeps looping.
         * Otherwise the worker's group is unregistered and it returns false.
         */
        public final boolean workerDone(Worker worker) {
            ReentrantLock lock = mainLock;
            lock.lock();
            try {
                if (--workerCount == 0 && !handoffQueue.isEmpty()) {
                    Thread thread = newWorkerThread(null);
                    if (thread != null) {
                        thread.start();
                    }
                } else if (!worker.taskQueue.isEmpty()) {
                    return true;
                }
                groupWorkers.remove(Integer.valueOf(worker.groupId));
            } finally {
                lock.unlock();
            }
            return false;
        }

        /**
         * Workers beyond corePoolSize wait at most keepAliveNanos and retire when that returns
         * null; the rest block without limit. With the default core of 0, every live worker uses
         * the timed wait. Interrupts are swallowed and the wait starts again.
         */
        public final DelayedTask takeTask() {
            while (true) {
                try {
                    do {
                        DelayedTask task = workerCount > corePoolSize ? handoffQueue.poll(keepAliveNanos, TimeUnit.NANOSECONDS) : handoffQueue.take();
                        if (task != null) {
                            return task;
                        }
                    } while (!handoffQueue.isEmpty());
                    return null;
                } catch (InterruptedException ignored) {
                }
            }
        }

        /**
         * Capped by maximumPoolSize, and returns false when no thread was created.
         */
        public final boolean addWorker(DelayedTask task) {
            Thread thread = null;
            ReentrantLock lock = mainLock;
            lock.lock();
            try {
                if (workerCount < maximumPoolSize) {
                    thread = newWorkerThread(task);
                }
            } finally {
                lock.unlock();
            }
            if (thread == null) {
                return false;
            }
            thread.start();
            return true;
        }

        /**
         * Runs its first task, then tasks from its own group queue, then handoff tasks. When every
         * source comes back empty, workerDone decides whether it loops again.
         */
        public final class Worker implements Runnable {
            public DelayedTask lastTask;
            /**
             * Taken from the first task it runs that has a nonzero group, and reset to 0 by
             * pollGroupTask when its group queue stays empty. 0 means it owns no group.
             */
            public volatile int groupId;
            public volatile boolean e;
            public DelayedTask firstTask;
            public final BlockingQueue<DelayedTask> taskQueue;

            public Worker(DelayedTask first) {
                firstTask = first;
                taskQueue = new LinkedBlockingQueue<>();
            }

            private void clearTasks() {
                taskQueue.clear();
                lastTask = null;
            }

            /**
             * A failed run is reported to the scheduler with post and signal. Before that the task
             * is marked pending and ready, and its afterRun is skipped here.
             */
            private void runTask(DelayedTask task) {
                if (groupId == 0) {
                    groupId = task.groupId;
                }
                // Repeating tasks run again on this worker until they stop repeating.
                boolean repeat = true;
                while (repeat) {
                    try {
                        task.runTask();
                        task.finishRun();
                    } catch (Exception error) {
                        LogHelper.log(H4c5f673a._se_v1("")
                                .intern() + error.toString());
                        task.pending = true;
                        task.error = error;
                        task.dispose();
                        task.markReady();
                        TaskScheduler.this.post(task);
                        TaskScheduler.this.signal();
                    } finally {
                        if (!task.pending) {
                            task.afterRun();
                        }
                        // A repeating, unfinished task with a nonzero deadline sleeps for its
                        // current getDelay and then runs again, unless it finished in the
                        // meantime. For example, a getDelay of 500 ms makes it rerun roughly every
                        // half second on this thread.
                        if (!task.finished && task.repeating && task.deadline != 0L) {
                            try {
                                TimeUnit.MILLISECONDS.sleep(task.getDelay(TimeUnit.MILLISECONDS));
                            } catch (InterruptedException ignored) {
                            }
                            if (!task.finished) {
                                continue;
                            }
                        }
                    }
                    repeat = false;
                }
            }

            /**
             * A wait that times out on an empty queue is checked again under mainLock, the same
             * lock execute holds while it offers to this queue. A task offered concurrently is
             * therefore either picked up here or, once the group is unregistered, routed
             * elsewhere.
             */
            private DelayedTask pollGroupTask() {
                while (groupId != 0) {
                    try {
                        DelayedTask task = taskQueue.poll(WorkerPool.this.keepAliveNanos, TimeUnit.NANOSECONDS);
                        if (task != null) {
                            return task;
                        }
                        if (taskQueue.isEmpty()) {
                            ReentrantLock lock = WorkerPool.this.mainLock;
                            lock.lock();
                            try {
                                if (!taskQueue.isEmpty()) {
                                    continue;
                                }
                                WorkerPool.this.groupWorkers.remove(Integer.valueOf(groupId));
                                groupId = 0;
                            } finally {
                                lock.unlock();
                            }
                            return null;
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
                return null;
            }

            /**
             * Exceptions that escape the task loop are logged, and the worker then asks workerDone
             * whether to continue. Any other Throwable still settles the worker's state through
             * workerDone and clearTasks before it is rethrown and ends the thread.
             */
            @Override
            public final void run() {
                boolean keepRunning = true;
                while (keepRunning) {
                    try {
                        try {
                            DelayedTask next = firstTask;
                            firstTask = null;
                            while (true) {
                                if (next == null) {
                                    next = pollGroupTask();
                                    if (next == null) {
                                        next = WorkerPool.this.takeTask();
                                        if (next == null) {
                                            break;
                                        }
                                    }
                                }
                                // lastTask is cleared while a task runs and set once the task
                                // returns, so it names the most recently completed task.
                                lastTask = null;
                                runTask(next);
                                lastTask = next;
                                next = null;
                            }
                        } catch (Exception error) {
                            LogHelper.log(H4c5f673a._se_v1("")
                                    .intern() + error.toString());
                        }
                    } catch (Throwable error) {
                        if (!WorkerPool.this.workerDone(this)) {
                            clearTasks();
                        }
                        throw error;
                    }
                    keepRunning = WorkerPool.this.workerDone(this);
                    if (!keepRunning) {
                        clearTasks();
                    }
                }
            }
        }

        /**
         * Threads get a fixed name prefix followed by a counter that starts at 1, so the names end
         * in 1, 2, 3 and so on.
         */
        public final class WorkerThreadFactory implements ThreadFactory {
            public final AtomicInteger threadCount = new AtomicInteger(0);

            @Override
            public final Thread newThread(Runnable runnable) {
                return new Thread(runnable, H4c5f673a._se_v1("").intern() + threadCount.incrementAndGet());
            }
        }
    }

    public final class Dispatcher extends Thread {
        public long b;
        public long c;
        public WorkerPool workerPool;
        /**
         * Once this is false, the run loop clears the task queue and the thread ends.
         */
        public volatile boolean running = true;

        public Dispatcher() {
            setName(H4c5f673a._se_v1("")
                    .intern());
        }

        private void a() {
        }

        @Override
        public final void run() {
            // Runs at foreground priority so that due tasks are not delayed behind background
            // threads.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
            DelayQueue<DelayedTask> queue = TaskScheduler.this.taskQueue;
            dispatch:
            while (true) {
                DelayedTask task = null;
                poll:
                while (true) {
                    // -1: check the fetched task, 0: run it here, 1: fetch the next one, 2: drain the entry buffer
                    int state = 1;
                    while (running) {
                        switch (state) {
                            case -1:
                                try {
                                    task.beforeRun();
                                    task.hashCode();
                                    // A blocked task goes to the WorkerPool, which is created the
                                    // first time it is needed, so this thread is not held up. The
                                    // dispatcher then drops its reference and fetches the next
                                    // task.
                                    if (task.isBlocked()) {
                                        if (workerPool == null) {
                                            workerPool = new WorkerPool();
                                        }
                                        WorkerPool pool = workerPool;
                                        pool.execute(task);
                                        continue dispatch;
                                    }
                                    // A repeating task with deadline 0 is logged and dropped
                                    // without being requeued. Worker.runTask likewise repeats only
                                    // when the deadline is nonzero.
                                    if (task.repeating && task.deadline == 0L) {
                                        LogHelper.log(H4c5f673a._se_v1("")
                                                .intern() + task + H4c5f673a._se_v1("")
                                                .intern());
                                        continue poll;
                                    }
                                } catch (Exception error) {
                                    LogHelper.log(H4c5f673a._se_v1("")
                                            .intern() + error.toString());
                                    continue poll;
                                }
                                // falls through: run the task on this thread
                            case 0:
                                try {
                                    try {
                                        task.runTask();
                                        task.finishRun();
                                    } catch (Exception error) {
                                        LogHelper.log(H4c5f673a._se_v1("")
                                                .intern() + error.toString());
                                        task.pending = true;
                                        task.error = error;
                                        task.dispose();
                                        task.markReady();
                                        // A failure goes straight into entryQueue, bypassing post
                                        // and its dispatched check. The dispatchEntries call in
                                        // the finally block then delivers it at once.
                                        TaskScheduler.this.entryQueue.add(task);
                                    }
                                } finally {
                                    // Entries are drained after every task this thread runs,
                                    // before that task's afterRun.
                                    TaskScheduler.this.dispatchEntries();
                                    if (!task.pending) {
                                        task.afterRun();
                                    }
                                    // A task that is neither finished nor ready goes back in with
                                    // state 0, which drops its priority. For example, a task at
                                    // state 7 now sorts after prioritized tasks with the same
                                    // deadline.
                                    if (!task.finished && !task.ready) {
                                        task.state = 0;
                                        queue.offer(task);
                                    }
                                }
                                task = null;
                                state = 1;
                                // falls through
                            case 1:
                                try {
                                    // Blocks until a task is due. If take ends in an exception,
                                    // such as one caused by signal's interrupt, or returns null,
                                    // which fails at getClass, task stays null and control breaks
                                    // out to dispatchEntries.
                                    task = queue.take();
                                    task.getClass();
                                } catch (Exception ignored) {
                                }
                                if (task != null) {
                                    // Finished or released tasks taken from the queue are
                                    // discarded, and the next one is fetched.
                                    if (!task.finished && !task.released) {
                                        state = -1;
                                    } else {
                                        task = null;
                                    }
                                    continue;
                                }
                                break;
                            case 2:
                                break;
                            default:
                                continue;
                        }
                        // Reached when no task was fetched, or in state 2. The entry buffer is
                        // drained, and then polling restarts in state 1.
                        TaskScheduler.this.dispatchEntries();
                        continue poll;
                    }
                    // Reached only once running is false. Queued tasks are discarded and the
                    // dispatcher thread ends.
                    queue.queue.clear();
                    return;
                }
            }
        }
    }
}
