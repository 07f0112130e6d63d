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
public class g extends BroadcastReceiver implements Comparator {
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
    public static final String i = g.class.getName();
    public static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(2L);
    public String A;
    public volatile long B;
    public volatile boolean screenOn;
    public PowerManager u;
    public AlarmManager v;
    public Intent w;
    public PendingIntent x;
    public Intent y;
    public PendingIntent z;
    public final ReentrantLock t = new ReentrantLock();
    public boolean H = false;
    public final HashMap<Long, com.igexin.b.a.d.a.c> q = new HashMap<>(7);
    public final DelayQueue<DelayedTask> taskQueue = new DelayQueue<>(this, this);
    public final d r = new d();
    public final b p = new b();

    private static g instance;

    public g() {
        DelayedTask.scheduler = this;
    }

    public static synchronized g getInstance() {
        if (instance == null) {
            instance = new g();
        }
        return instance;
    }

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

    private void a() {
        try {
            PendingIntent pending = this.x;
            if (pending != null) {
                v.cancel(pending);
            }
        } catch (Throwable ignored) {
        }
    }

    private void a(int interval, TimeUnit unit) {
        p.b = TimeUnit.MILLISECONDS.convert(interval, unit);
    }

    public final void start(Context context) {
        if (!H) {
            if (!DeviceHelper.isBrandListed()) {
                u = (PowerManager) context.getSystemService(H4c5f673a._se_v1("").intern());
                screenOn = true;
                v = (AlarmManager) context.getSystemService(H4c5f673a._se_v1("").intern());
                String actionPrefix = H4c5f673a._se_v1("").intern();
                context.registerReceiver(this, new IntentFilter(actionPrefix + context.getPackageName()));
                context.registerReceiver(this, new IntentFilter(H4c5f673a._se_v1("")
                        .intern() + context.getPackageName()));
                context.registerReceiver(this, new IntentFilter(H4c5f673a._se_v1("")
                        .intern()));
                context.registerReceiver(this, new IntentFilter(H4c5f673a._se_v1("")
                        .intern()));
                A = H4c5f673a._se_v1("")
                        .intern() + context.getPackageName();
                context.registerReceiver(this, new IntentFilter(A));
                w = new Intent(actionPrefix + context.getPackageName());
                x = PendingIntent.getBroadcast(context, hashCode(), w, 134217728);
                hashCode();
                y = new Intent(A);
                z = PendingIntent.getBroadcast(context, hashCode() + 2, y, 134217728);
                hashCode();
            }
            p.start();
            try {
                Thread.yield();
            } catch (Throwable ignored) {
            }
            H = true;
        }
    }

    private static boolean a(BaseTask entry, com.igexin.b.a.d.a.c handler) {
        int code = entry.getType();
        boolean handled = false;
        if (code > Integer.MIN_VALUE && code < 0) {
            DelayedTask task = (DelayedTask) entry;
            if (!task.pending) {
                handled = handler.a(entry);
            }
            if (handled) {
                task.afterRun();
            }
            return handled;
        }
        if (code >= 0 && code < Integer.MAX_VALUE) {
            return handler.a(entry);
        }
        return false;
    }

    private boolean a(DelayedTask task) {
        DelayQueue<DelayedTask> queue = this.taskQueue;
        return queue != null && queue.remove(task);
    }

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

    private boolean a(Class type) {
        DelayQueue<DelayedTask> queue = this.taskQueue;
        return queue != null && queue.removeByType(type);
    }

    private boolean b() {
        DelayQueue<DelayedTask> queue = this.taskQueue;
        if (queue != null) {
            queue.queue.clear();
            return true;
        }
        return false;
    }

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
                PendingIntent pending = this.x;
                if (pending != null) {
                    try {
                        v.setExact(0, triggerAt, pending);
                    } catch (Throwable error) {
                        v.set(0, triggerAt, this.x);
                    }
                }
            } catch (Throwable error) {
                LogHelper.log(H4c5f673a._se_v1("")
                        .intern() + error.toString());
            }
        }
    }

    public final boolean a(com.igexin.b.a.d.a.c handler) {
        ReentrantLock lock = this.t;
        if (lock.tryLock()) {
            try {
                if (q.containsKey(handler.h())) {
                    return false;
                }
                q.put(handler.h(), handler);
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

    public final boolean submit(DelayedTask task, boolean prioritized) {
        Objects.requireNonNull(task);
        int order = 0;
        if (!task.ready && !task.finished) {
            DelayQueue<DelayedTask> queue = this.taskQueue;
            if (task instanceof com.igexin.b.a.b.f && ((com.igexin.b.a.b.f) task).d_3 instanceof o) {
                if (prioritized) {
                    order = Integer.MAX_VALUE;
                }
            } else if (prioritized) {
                order = queue.d.incrementAndGet();
            }
            task.state = order;
            return queue.offer(task);
        }
        return false;
    }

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
                task.pending = true;
                task.error = error;
                task.markReady();
                task.dispose();
                post(task);
                signal();
                return false;
            } finally {
                if (!task.pending) {
                    task.afterRun();
                }
            }
            return true;
        }
        return submit(task, deferred && inline);
    }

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
        if (entry.i()) {
            return false;
        }
        entry.a(false);
        if (obj instanceof ConnectedEvent || obj instanceof DisconnectedEvent) {
            r.a();
            LogHelper.log(H4c5f673a._se_v1("")
                    .intern(), new Object[0]);
        }
        r.a(entry);
        return true;
    }

    public final Packet sendPacket(String url, String address, Object content) {
        return sendPacketWithTimeout(url, address, content, 0, null);
    }

    public final Packet sendPacketWithTimeout(String url, String address, Object content, int timeout,
            PacketSendCallback callback) {
        if (url == null || content == null) {
            return null;
        }
        Packet packet = new Packet(content, timeout, callback);
        ConnectionManager.getInstance().enqueue(packet);
        return packet;
    }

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
                v.setExact(0, triggerAt, z);
            } catch (Exception error) {
                v.set(0, triggerAt, z);
            }
        } catch (Throwable ignored) {
        }
    }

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

    public final void cancelScheduled() {
        try {
            PendingIntent pending = this.z;
            if (pending != null) {
                v.cancel(pending);
            }
        } catch (Throwable ignored) {
        }
    }

    public final void signal() {
        Thread dispatcher = this.p;
        if (dispatcher != null && !dispatcher.isInterrupted()) {
            this.p.interrupt();
        }
    }

    /**
     * Hands each buffered entry to the handler registered for its id, or to the first handler that accepts it.
     */
    public final void f() {
        while (!r.c()) {
            BaseTask entry = r.d();
            if (entry == null) {
                return;
            }
            entry.a(true);
            ReentrantLock lock = this.t;
            lock.lock();
            boolean handled = false;
            try {
                if (!q.isEmpty()) {
                    long key = entry.j();
                    if (key == 0L) {
                        Iterator<com.igexin.b.a.d.a.c> iterator = q.values().iterator();
                        while (iterator.hasNext()) {
                            handled = a(entry, iterator.next());
                            if (handled) {
                                break;
                            }
                        }
                    } else {
                        com.igexin.b.a.d.a.c handler = q.get(key);
                        if (handler != null) {
                            handled = a(entry, handler);
                        }
                    }
                }
            } catch (Throwable error) {
                LogHelper.log(H4c5f673a._se_v1("")
                        .intern() + error.toString());
            } finally {
                if (!handled) {
                    int code = entry.getType();
                    if (code > Integer.MIN_VALUE && code < 0) {
                        ((DelayedTask) entry).afterRun();
                    }
                }
                lock.unlock();
            }
            if (entry instanceof k) {
                r.b();
                LogHelper.log(H4c5f673a._se_v1("")
                        .intern(), new Object[0]);
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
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
            signal();
        } else if (A.equals(intent.getAction())) {
            Calendar now = Calendar.getInstance();
            Log.i(i, H4c5f673a._se_v1("")
                    .intern() + now.getTime().toLocaleString());
            LogHelper.log(H4c5f673a._se_v1("")
                    .intern(), new Object[0]);
            try {
                LogHelper.log(H4c5f673a._se_v1("")
                        .intern());
                ConnectionManager.getInstance().processTasks(i);
            } catch (Exception ignored) {
            }
        }
    }

    public final class a {
        public volatile int g;
        public final ReentrantLock c = new ReentrantLock();
        public final BlockingQueue<DelayedTask> a = new SynchronousQueue<>();
        public final HashMap<Integer, a_2> b = new HashMap<>();
        public volatile long e = TimeUnit.SECONDS.toNanos(60L);
        public volatile int f = 0;
        public ThreadFactory d = new b();
        public volatile int h = Integer.MAX_VALUE;

        private void c(DelayedTask task) {
            Objects.requireNonNull(task);
            if (task.groupId != 0) {
                ReentrantLock lock = c;
                lock.lock();
                try {
                    a_2 worker = b.get(task.groupId);
                    if (worker != null) {
                        worker.a.offer(task);
                        return;
                    }
                } finally {
                    lock.unlock();
                }
            }
            if (g < f && a(task)) {
                return;
            }
            if (a.offer(task)) {
                if (g == 0) {
                    a();
                }
            } else {
                b(task);
            }
        }

        private void d(DelayedTask task) {
            if (g < f && a(task)) {
                return;
            }
            if (!a.offer(task)) {
                b(task);
                return;
            }
            if (g == 0) {
                a();
            }
        }

        private Thread e(DelayedTask task) {
            a_2 worker = new a_2(task);
            if (task != null) {
                int key = task.groupId;
                if (key != 0) {
                    b.put(key, worker);
                }
            }
            Thread thread = d.newThread(worker);
            if (thread != null) {
                g++;
            }
            return thread;
        }

        public final void a() {
            Thread thread = null;
            ReentrantLock lock = c;
            lock.lock();
            try {
                if (g < Math.max(f, 1) && !a.isEmpty()) {
                    thread = e(null);
                }
            } finally {
                lock.unlock();
            }
            if (thread != null) {
                thread.start();
            }
        }

        public final boolean a(DelayedTask task) {
            Thread thread = null;
            ReentrantLock lock = c;
            lock.lock();
            try {
                if (g < f) {
                    thread = e(task);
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

        public final boolean a(a_2 worker) {
            ReentrantLock lock = c;
            lock.lock();
            try {
                if (--g == 0 && !a.isEmpty()) {
                    Thread thread = e(null);
                    if (thread != null) {
                        thread.start();
                    }
                } else if (!worker.a.isEmpty()) {
                    return true;
                }
                b.remove(Integer.valueOf(worker.d));
            } finally {
                lock.unlock();
            }
            return false;
        }

        public final DelayedTask b() {
            while (true) {
                try {
                    do {
                        DelayedTask task = g > f ? a.poll(e, TimeUnit.NANOSECONDS) : a.take();
                        if (task != null) {
                            return task;
                        }
                    } while (!a.isEmpty());
                    return null;
                } catch (InterruptedException ignored) {
                }
            }
        }

        public final boolean b(DelayedTask task) {
            Thread thread = null;
            ReentrantLock lock = c;
            lock.lock();
            try {
                if (g < h) {
                    thread = e(task);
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

        public final class a_2 implements Runnable {
            public DelayedTask c;
            public volatile int d;
            public volatile boolean e;
            public DelayedTask b;
            public final BlockingQueue<DelayedTask> a;

            public a_2(DelayedTask first) {
                b = first;
                a = new LinkedBlockingQueue<>();
            }

            private void a() {
                a.clear();
                c = null;
            }

            private void a(DelayedTask task) {
                if (d == 0) {
                    d = task.groupId;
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
                        g.this.post(task);
                        g.this.signal();
                    } finally {
                        if (!task.pending) {
                            task.afterRun();
                        }
                        if (!task.finished && task.repeating && task.deadline != 0L) {
                            continue;
                        }
                    }
                    repeat = false;
                }
            }

            private DelayedTask b() {
                while (d != 0) {
                    try {
                        DelayedTask task = a.poll(a.this.e, TimeUnit.NANOSECONDS);
                        if (task != null) {
                            return task;
                        }
                        if (a.isEmpty()) {
                            ReentrantLock lock = a.this.c;
                            lock.lock();
                            try {
                                if (!a.isEmpty()) {
                                    continue;
                                }
                                a.this.b.remove(Integer.valueOf(d));
                                d = 0;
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

            @Override
            public final void run() {
                boolean keepRunning = true;
                while (keepRunning) {
                    try {
                        try {
                            DelayedTask next = b;
                            b = null;
                            while (true) {
                                if (next == null) {
                                    next = b();
                                    if (next == null) {
                                        next = a.this.b();
                                        if (next == null) {
                                            break;
                                        }
                                    }
                                }
                                c = null;
                                a(next);
                                c = next;
                                next = null;
                            }
                        } catch (Exception error) {
                            LogHelper.log(H4c5f673a._se_v1("")
                                    .intern() + error.toString());
                        }
                    } catch (Throwable error) {
                        if (!a.this.a(this)) {
                            a();
                        }
                        throw error;
                    }
                    keepRunning = a.this.a(this);
                    if (!keepRunning) {
                        a();
                    }
                }
            }
        }

        public final class b implements ThreadFactory {
            public final AtomicInteger a = new AtomicInteger(0);

            @Override
            public final Thread newThread(Runnable runnable) {
                return new Thread(runnable, H4c5f673a._se_v1("").intern() + a.incrementAndGet());
            }
        }
    }

    public final class b extends Thread {
        public long b;
        public long c;
        public a d;
        public volatile boolean a = true;

        public b() {
            setName(H4c5f673a._se_v1("")
                    .intern());
        }

        private void a() {
        }

        @Override
        public final void run() {
            android.os.Process.setThreadPriority(-2);
            DelayQueue<DelayedTask> queue = g.this.taskQueue;
            dispatch:
            while (true) {
                DelayedTask task = null;
                poll:
                while (true) {
                    // -1: check the fetched task, 0: run it here, 1: fetch the next one, 2: drain the entry buffer
                    int state = 1;
                    while (a) {
                        switch (state) {
                            case -1:
                                try {
                                    task.beforeRun();
                                    task.hashCode();
                                    if (task.isBlocked()) {
                                        if (d == null) {
                                            d = new a();
                                        }
                                        a pool = d;
                                        pool.c(task);
                                        continue dispatch;
                                    }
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
                                        g.this.r.a(task);
                                    }
                                } finally {
                                    g.this.f();
                                    if (!task.pending) {
                                        task.afterRun();
                                    }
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
                                    task = queue.take();
                                    task.getClass();
                                } catch (Exception ignored) {
                                }
                                if (task != null) {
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
                        g.this.f();
                        continue poll;
                    }
                    queue.queue.clear();
                    return;
                }
            }
        }
    }
}
