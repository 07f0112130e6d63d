/*
 * Manages one socket connection and the timed tracking of packets written over it. startConnect
 * submits a connect task whose callbacks post messages to the core handler, and connect(Socket)
 * starts a reader and a writer on TaskScheduler and then posts a ConnectedEvent. Packets the
 * writer reports with a positive timeout go into sortedTasks, which is kept ordered by deadline
 * under LOCK; processTasks expires or dispatches them and re-arms the scheduler alarm. scheduleRun
 * and clearScheduled share the scheduled flag, so repeated requests queue at most one process
 * message until the flag is cleared.
 */
package com.igexin.net.connection;

import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.logging.LogHelper;
import com.igexin.b.a.d.TaskScheduler;
import com.igexin.base.core.task.net.connection.ConnectTask;
import com.igexin.base.core.task.net.connection.callback.ConnectListener;
import com.igexin.base.framework.net.Channel;
import com.igexin.push.codec.ConnectionState;
import com.igexin.push.codec.event.ConnectedEvent;
import com.igexin.push.codec.event.DisconnectedEvent;
import com.igexin.push.connection.ConnectionController;
import com.igexin.push.core.CoreManager;
import com.igexin.push.util.DeviceHelper;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class ConnectionManager {
    private static final String TAG = "";

    /** 锁定对象，sortedTasks 读写需在 {@code synchronized(LOCK)} 下. */
      public static final Object LOCK = new Object();
/**
     * 按到期时间排序的待处理任务, 需持有 LOCK 访问.
     */public final List<Packet> sortedTasks = new ArrayList<>();

    /**
     * Taken from CoreManager in the constructor; each message this class sends on it uses a what
     * value one below a MessageCodes constant.
     */
    private final Handler handler;

    /**
     * Set by scheduleRun and cleared by clearScheduled; while true, further scheduleRun calls send
     * nothing.
     */
    private final AtomicBoolean scheduled = new AtomicBoolean(false);

    /**
     * Concurrent queue, so clearTasks can iterate and clear it without holding lock or LOCK.
     */
    public ConcurrentLinkedQueue<Packet> taskQueue = new ConcurrentLinkedQueue<>();

    public Lock lock = new ReentrantLock();

    /**
     * enqueue signals every thread waiting on this condition after each offer, so waiters on an
     * empty queue wake up.
     */
    public Condition queueNotEmpty = lock.newCondition();

    private ConnectionManager() {
        handler = CoreManager.getInstance().handler;
    }

    /**
     * Passed to each new reader and writer; setNetConfig also pushes changes to the ones already
     * running.
     */
    private Channel netConfig;

    public ReadTask readTask;

    public PacketWriter writeTask;

    public ConnectTask connectTask;

    /**
     * Milliseconds until the earliest deadline, added to now and TaskScheduler.TIMEOUT_MILLIS to
     * arm the alarm; a negative value counts as unset in processTasks.
     */
    public long nextWakeTime;

    /**
     * Set by connect and nulled by resetConnections; isSocketConnected treats it as live only
     * while non-null and not closed.
     */
    public Socket socket;

    /**
     * 关闭重连标志
     */
    public boolean reconnecting;

    /**
     * The instance is created once, when SingletonHolder is initialized on first use.
     */
    public static ConnectionManager getInstance() {
        return SingletonHolder.get();
    }

    /**
     * 单例持有类, 类加载时创建实例.
     */
    public static final class SingletonHolder {
        /**
         * The constructor reads CoreManager's handler, so CoreManager must be usable before the
         * first getInstance call.
         */
        private static final ConnectionManager INSTANCE = new ConnectionManager();

        private SingletonHolder() {
        }

        public static ConnectionManager get() {
            return INSTANCE;
        }
    }

    /**
     * Exceptions from locking, offering or signalling are swallowed; unlock is wrapped too, so a
     * failure there, such as after lock() itself threw, does not escape.
     */
    public final void enqueue(Packet task) {
        try {
            lock.lock();
            taskQueue.offer(task);
            queueNotEmpty.signalAll();
        } catch (Exception e) {
            // ignored
        } finally {
            try {
                lock.unlock();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Running tasks get the new channel through their fields; tasks built later get it through
     * their constructors.
     */
    public final void setNetConfig(Channel netConfig) {
        this.netConfig = netConfig;
        if (readTask != null) {
            readTask.config = netConfig;
        }
        if (writeTask != null) {
            writeTask.codec = netConfig;
        }
    }

    /**
     * Does nothing on brand-listed devices. Otherwise, under LOCK, it scans the deadline-ordered
     * list and handles at most one expired task per call, then queues another run so the next
     * expired task is handled on that later pass.
     */
    public final void processTasks(String from) {
        if (DeviceHelper.isBrandListed()) {
            return;
        }
        long now = System.currentTimeMillis();
        boolean handledTask = false;
        synchronized (LOCK) {
            LogHelper.log(H4c5f673a._se_v1("").intern() + from + H4c5f673a._se_v1("").intern());
            Iterator<Packet> iterator = sortedTasks.iterator();
            while (iterator.hasNext()) {
                Packet task = iterator.next();
                // An expired task is finished, its handler is notified, and it is removed through
                // the iterator; the break keeps expiry to one task per pass.
                if (task.timeoutHandler.isExpired(now, task)) {
                    task.finish();
                    task.timeoutHandler.onExpired();
                    handledTask = true;
                    iterator.remove();
                    break;
                } else {
                    // nextWakeTime is not reset first, so it keeps the smallest remaining time
                    // seen: from -1, remainders of 3000 and then 5000 leave it at 3000.
                    long scheduledWait = task.timeoutHandler.getRemaining(now, task);
                    long nwt = nextWakeTime;
                    if (nwt < 0 || nwt > scheduledWait) {
                        nextWakeTime = scheduledWait;
                    }
                }
            }
            // Any pending alarm is cancelled before deciding below whether to set a new one.
            TaskScheduler.getInstance().cancelScheduled();

            // After an expiry the alarm is not re-armed here; the queued process message leads to
            // the next pass.
            if (handledTask) {
                LogHelper.log(H4c5f673a._se_v1("").intern());
                scheduleAfterLogAlt();
                return;
            }
            // With nothing expired, the head of the list, which has the earliest deadline, is
            // finished, posted to the scheduler and removed.
            if (sortedTasks.size() > 0) {
                Packet task = sortedTasks.get(0);
                task.finish();
                TaskScheduler.getInstance().post(task);
                sortedTasks.remove(task);
                LogHelper.log(H4c5f673a._se_v1("").intern() + task.toString() + H4c5f673a._se_v1("").intern() + task.content.getClass().getSimpleName());
            }
            int tempSize = sortedTasks.size();
            LogHelper.log(H4c5f673a._se_v1("").intern() + tempSize);
            // Re-armed only while tasks remain: now 10000 with nextWakeTime 3000 sets the alarm at
            // 13000 plus TIMEOUT_MILLIS.
            if (tempSize > 0 && nextWakeTime > 0) {
                LogHelper.log(H4c5f673a._se_v1("").intern() + nextWakeTime);
                TaskScheduler.getInstance().scheduleAt(TaskScheduler.TIMEOUT_MILLIS + now + nextWakeTime);
            }
        }
    }

    /**
     * Gives the anonymous callbacks access to the private handler.
     */
    private static Handler handlerOf(ConnectionManager self) {
        return self.handler;
    }

    /**
     * Expects connectTask to be set; if it is null, or either socket stream fails, the exception
     * is logged and scheduleRun queues processing instead of starting I/O.
     */
    public final void connect(Socket socket) {
        try {
            if (connectTask.isCancelled()) {
                return;
            }
            this.socket = socket;
            // 启动 Reader 线程
            readTask = new ReadTask(new SocketReader(socket.getInputStream()), netConfig);
            readTask.callback = new ReadCallback() {
                @Override
                public void onComplete() {
                    handlerOf(ConnectionManager.this).sendEmptyMessage(MessageCodes.ACTION_COMPLETE - 1);
                }

                @Override
                public void onError(Exception e) {
                    // Errors carrying one fixed message go to ConnectionState's read-failure
                    // handling; any other error only queues a process run.
                    LogHelper.log(H4c5f673a._se_v1("").intern() + e.toString());
                    if (e.getMessage() != null && e.getMessage().equals(H4c5f673a._se_v1("").intern())) {
                        ConnectionState.SingletonHolder.get().handleReadFailure();
                    } else {
                        triggerSchedule(ConnectionManager.this);
                    }
                }

                @Override
                public void onClose() {

                }
            };
            TaskScheduler.getInstance().submit(readTask, true);

            // 启动 Writer 线程
            writeTask = new PacketWriter(new WriterStream(socket.getOutputStream()), netConfig);
            writeTask.listener = new PacketListener() {
                @Override
                public void onComplete() {
                    handlerOf(ConnectionManager.this).sendEmptyMessage(MessageCodes.ACTION_COMPLETE - 1);
                }

                @Override
                public void onPacket(Packet task) {
                    // On brand-listed devices written packets are not tracked for timeout.
                    if (DeviceHelper.isBrandListed()) {
                        return;
                    }
                    ConnectionManager.this.handleTask(task);
                }

                @Override
                public void onError(Exception e) {
                    LogHelper.log(H4c5f673a._se_v1("").intern() + e.toString());
                    triggerSchedule(ConnectionManager.this);
                }
            };
            TaskScheduler.getInstance().submit(writeTask, true);
            // Posted only after both workers are submitted, so the event follows a fully started
            // reader and writer.
            TaskScheduler.getInstance().post(new ConnectedEvent());
            TaskScheduler.getInstance().signal();
        } catch (Exception e) {
            LogHelper.log(H4c5f673a._se_v1("").intern() + e.toString());
            scheduleRun();
        }
    }

    /**
     * Clearing the flag lets the next scheduleRun send again; ACTION_CLEAR goes through
     * ConnectionController, not this handler.
     */
    public final void clearScheduled() {
        scheduled.set(false);
        CoreManager.getInstance();
        ConnectionController.sendByType(MessageCodes.ACTION_CLEAR);
    }

    public final synchronized void postRetry() {
        handler.sendEmptyMessage(MessageCodes.ACTION_RETRY - 1);
    }

    public final synchronized void postResume() {
        handler.sendEmptyMessage(MessageCodes.ACTION_RESUME - 1);
        // Clearing this re-enables the one-shot clear in closeIfIdle.
        reconnecting = false;
    }

    /**
     * Synchronized on the instance, not LOCK; processTasks calls the alternate variant while
     * holding LOCK, so the order LOCK then instance monitor is in use.
     */
    public final synchronized void scheduleAfterLog() {
        LogHelper.log(H4c5f673a._se_v1("").intern());
        scheduleRun();
    }

    public final synchronized void scheduleAfterLogAlt() {
        LogHelper.log(H4c5f673a._se_v1("").intern());
        scheduleRun();
    }

    /**
     * 停止所有任务并关闭 socket
     */
    public final void closeAll() {
        // Stops the workers before closing the socket; their fields stay set until isAllClosed
        // resets them. DisconnectedEvent is posted only when an open socket closes without
        // throwing.
        LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
        if (connectTask != null) {
            connectTask.stop();
        }
        if (writeTask != null) {
            writeTask.stop();
        }
        if (readTask != null) {
            readTask.stop();
        }
        if (socket != null) {
            try {
                if (!socket.isClosed()) {
                    socket.close();
                    TaskScheduler.getInstance().post(new DisconnectedEvent());
                    TaskScheduler.getInstance().signal();
                }
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Only drops references, it does not close anything; afterwards isSocketConnected is false and
     * startConnect can create a new connect task.
     */
    private void resetConnections() {
        if (this.writeTask != null) {
            writeTask.stream = null;
            writeTask = null;
        }
        if (readTask != null) {
            readTask.input = null;
            readTask = null;
        }
        connectTask = null;
        socket = null;
    }

    /**
     * If task objects exist and have all finished, isAllClosed resets them and the flag is
     * cleared; if some are still running they are stopped instead.
     */
    private void cleanupOrClose() {
        clearTasks();
        if (connectTask != null || writeTask != null || readTask != null) {
            if (isAllClosed()) {
                clearScheduled();
            } else {
                closeAll();
            }
        } else {
            clearScheduled();
        }
    }

    /**
     * Runs once per cycle: reconnecting blocks repeats until postResume sets it back to false.
     */
    private void closeIfIdle() {
        if (isAllClosed() && !reconnecting) {
            clearScheduled();
            reconnecting = true;
        }
    }

    /**
     * Same reader setup as in connect, but it neither stores the socket nor posts a connected
     * event.
     */
    private void startReader(Socket socket) throws IOException {
            readTask = new ReadTask(new SocketReader(socket.getInputStream()), netConfig);
            readTask.callback = new ReadCallback() {
                @Override
                public void onComplete() {
                    handlerOf(ConnectionManager.this).sendEmptyMessage(MessageCodes.ACTION_COMPLETE - 1);
                }

                @Override
                public void onError(Exception e) {
                    LogHelper.log(H4c5f673a._se_v1("").intern() + e.toString());
                    if (e.getMessage() != null && e.getMessage().equals(H4c5f673a._se_v1("").intern())) {
                        ConnectionState.SingletonHolder.get().handleReadFailure();
                    } else {
                        triggerSchedule(ConnectionManager.this);
                    }
                }

                @Override
                public void onClose() {
                }
            };
        TaskScheduler.getInstance().submit(readTask, true);
    }

    /**
     * Same writer setup as in connect, without posting a connected event or signalling the
     * scheduler.
     */
    private void startWriter(Socket socket) throws IOException {
            writeTask = new PacketWriter(new WriterStream(socket.getOutputStream()), netConfig);
            writeTask.listener = new PacketListener() {
                @Override
                public void onComplete() {
                    handlerOf(ConnectionManager.this).sendEmptyMessage(MessageCodes.ACTION_COMPLETE - 1);
                }

                @Override
                public void onPacket(Packet task) {
                    if (DeviceHelper.isBrandListed()) {
                        return;
                    }
                    ConnectionManager.this.handleTask(task);
                }

                @Override
                public void onError(Exception e) {
                    LogHelper.log(H4c5f673a._se_v1("").intern() + e.toString());
                    triggerSchedule(ConnectionManager.this);
                }
            };
        TaskScheduler.getInstance().submit(writeTask, true);
    }

    private static void notifyStart() {
        CoreManager.getInstance();
        ConnectionController.sendByType(MessageCodes.ACTION_PROCESS);
    }

    /**
     * getAndSet makes the check and the set one step: the first call flips false to true and
     * sends; later calls see true and send nothing until clearScheduled.
     */
    private void scheduleRun() {
        if (!scheduled.getAndSet(true)) {
            handler.sendEmptyMessage(MessageCodes.ACTION_PROCESS - 1);
        }
    }

    private void startConnect() {
        boolean connected = isSocketConnected();
        // Allows one connect attempt at a time; connectTask stays non-null until resetConnections
        // runs through isAllClosed.
        if (connected || connectTask != null) {
            LogHelper.log(H4c5f673a._se_v1("").intern() + connected + H4c5f673a._se_v1("").intern() + connectTask);
            return;
        }
        LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
        connectTask = new ConnectTask(new ConnectListener() {
            @Override
            public void onStartConnect() {
                handlerOf(ConnectionManager.this).sendEmptyMessage(MessageCodes.ACTION_COMPLETE - 1);
            }

            @Override
            public void onFailed(Exception e) {
                LogHelper.log(H4c5f673a._se_v1("").intern() + e.toString());
                triggerSchedule(ConnectionManager.this);
            }

            @Override
            public void onConnected(Socket socket) {
                // The connected socket travels in msg.obj so the handler thread receives it.
                Message msg = Message.obtain();
                msg.obj = socket;
                msg.what = MessageCodes.ACTION_CONNECTED - 1;
                handlerOf(ConnectionManager.this).sendMessage(msg);
            }

            @Override
            public void onCancelled() {
                handlerOf(ConnectionManager.this).sendEmptyMessage(MessageCodes.ACTION_CLOSE - 1);
            }
        });
        TaskScheduler.getInstance().submit(connectTask, true);
    }

    private boolean isSocketConnected() {
        return socket != null && !socket.isClosed();
    }

    /**
     * 判断连接是否完全断开, 是则重置所有连接对象
     *
     * @return 三个任务都已结束或不存在时为true
     */
    public final boolean isAllClosed() {

        // A null task counts as finished, so with no tasks at all this returns true and still
        // resets the fields.
        if ((connectTask == null || connectTask.finished) && (readTask == null || readTask.finished) && (writeTask == null || writeTask.finished)) {
            resetConnections();
            return true;
        }
        return false;
    }

    /**
     * Outside brand-listed devices the alarm is cancelled and every tracked task is finished under
     * LOCK; taskQueue entries are finished and cleared in all cases.
     */
    public final void clearTasks() {
        if (!DeviceHelper.isBrandListed()) {
            TaskScheduler.getInstance().cancelScheduled();
            LogHelper.log(H4c5f673a._se_v1("").intern());
            synchronized (LOCK) {
                if (!sortedTasks.isEmpty()) {
                    for (Packet task : sortedTasks) {
                        task.finish();
                    }
                    sortedTasks.clear();
                }
            }
        }
        if (!taskQueue.isEmpty()) {
            for (Packet task : taskQueue) {
                task.finish();
            }
            taskQueue.clear();
        }
    }

    /**
     * Only tasks with a positive timeout and a handler are tracked; others are finished at once.
     */
    private void handleTask(Packet task) {
        if (task.timeout > 0 && task.timeoutHandler != null) {
            long now = task.startTime = System.currentTimeMillis();

            synchronized (LOCK) {
                sortedTasks.add(task);
                Collections.sort(sortedTasks, timeComparator);

                // timeout is in seconds, and nextWakeTime is set to the head's full timeout, not
                // its remaining time.
                long scheduledWait = TimeUnit.SECONDS.toMillis(sortedTasks.get(0).timeout);
                nextWakeTime = scheduledWait;
                // Only the first entry arms the alarm: a 5 s timeout at now 1000 sets it at 6000
                // plus TIMEOUT_MILLIS. With more entries, the alarm already set and processTasks
                // take over.
                if (nextWakeTime > 0 && sortedTasks.size() == 1) {
                    LogHelper.log(H4c5f673a._se_v1("").intern() + task.toString() + H4c5f673a._se_v1("").intern() + task.content.getClass().getName() + "" + (TaskScheduler.TIMEOUT_MILLIS + nextWakeTime));
                    TaskScheduler.getInstance().scheduleAt(now + nextWakeTime + TaskScheduler.TIMEOUT_MILLIS);
                }
            }
        } else {
            task.finish();
        }
    }

    private static void triggerSchedule(ConnectionManager self) {
        self.scheduleRun();
    }

    /**
     * Orders by deadline, timeout in seconds converted to ms plus startTime, with nulls last:
     * timeout 10 at 1000 gives 11000, timeout 5 at 3000 gives 8000, so the second sorts first.
     */
    public final Comparator<Packet> timeComparator = new Comparator<Packet>() {
        private int compareTasks(Packet t1, Packet t2) {
            if (t1 == null) {
                return 1;
            }
            if (t2 == null) {
                return -1;
            }
            long m1 = TimeUnit.SECONDS.toMillis(t1.timeout) + t1.startTime;
            long m2 = TimeUnit.SECONDS.toMillis(t2.timeout) + t2.startTime;
            return Long.compare(m1, m2);
        }

        @Override
        public int compare(Packet t1, Packet t2) {
            return compareTasks(t1, t2);
        }
    };
}
