/*
 * Drives the push connection's lifecycle through static fields in PushState and one instance flag,
 * connected. tryConnect and stopConnection pass a wanted state to updateState. When that state
 * differs from connected, updateState either calls connect or calls resetConnection(true), and
 * both paths end by posting a retry to ConnectionManager. sendMessage hands packets to
 * TaskScheduler only while connected and reports rejected input with negative codes. The static
 * helpers queue start or stop tasks, refresh the network status, reset retry indices and schedule
 * heartbeats from the current clock reading.
 */
package com.igexin.push.connection;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.b.a.d.TaskScheduler;
import com.igexin.b.a.d.scheduler.DelayQueue;
import com.igexin.b.a.d.scheduler.DelayedTask;
import com.igexin.base.framework.task.connection.socket.ConnectionType;
import com.igexin.base.core.task.net.connection.ConnectTask;
import com.igexin.base.framework.log.record.LogRecorder;
import com.igexin.logging.LogHelper;
import com.igexin.net.connection.ConnectionManager;
import com.igexin.push.codec.ConnectionState;
import com.igexin.push.codec.PacketSendCallback;
import com.igexin.push.codec.policy.ConnectPolicy;
import com.igexin.push.protocol.ClientInfoPacket;
import com.igexin.push.protocol.ConnectPacket;
import com.igexin.push.protocol.ListPacket;
import com.igexin.push.protocol.Packet;
import com.igexin.push.codec.task.StartTask;
import com.igexin.push.codec.task.StopTask;
import com.igexin.push.config.PushConfig;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.EventDispatcher;
import com.igexin.push.core.PushState;
import com.igexin.push.core.SessionInfo;
import com.igexin.push.core.CoreManager;
import com.igexin.push.util.NativeCryptoUtils;
import com.igexin.push.util.PushEnvironmentChecker;
import com.igexin.push.xfr.ConnectionHelper;
import com.igexin.push.xfr.HeartbeatTask;
import com.igexin.push.xfr.XfrState;

public class ConnectionController {

    /**
     * Prepended to most log messages written here.
     */
    public static String logPrefix = "";

    /**
     * The last state applied by updateState, and sendMessage sends nothing to TaskScheduler while
     * it is false.
     */
    public boolean connected;

    private int sendMessageDefault(String ip, Packet packet) {
        return sendMessage(ip, packet, false);
    }

    /**
     * Queues a StartTask or StopTask and then starts the scheduler with PushState.context; any
     * other type is ignored.
     */
    public static void sendByType(int type) {
        if (type == ConnectionType.START) {
            TaskScheduler.getInstance().submit(new StartTask(), false);
            TaskScheduler.getInstance().start(PushState.context);
        } else if (type == ConnectionType.STOP) {
            TaskScheduler.getInstance().submit(new StopTask(), false);
            TaskScheduler.getInstance().start(PushState.context);
        }

    }

    public static void sendDirect(int type) {
        sendByType(type);
    }

    public static void sendDirect(Packet packet) {
        if (packet == null) return;
        CoreManager.getInstance().sendPacket(packet);
    }

    /**
     * When isRemoveConn is true, lastTimestamp is cleared so that updateState's heartbeat check
     * later sees zero; in every case a retry is posted to ConnectionManager.
     */
    public static void resetConnection(boolean isRemoveConn) {
        LogHelper.log(logPrefix + H4c5f673a._se_v1("").intern() + isRemoveConn);

        if (isRemoveConn) {
            PushState.lastTimestamp = 0;
        }

        ConnectionManager.getInstance().postRetry();
    }

    private void updateState(boolean connectFlag) {
        long timestamp = PushState.lastTimestamp;
        LogHelper.log(logPrefix + H4c5f673a._se_v1("").intern() + connectFlag + H4c5f673a._se_v1("").intern() + connected + H4c5f673a._se_v1("").intern() + PushState.lastTimestamp);

        // A change of state is applied once, and a repeat of the same flag falls through to the
        // heartbeat branch below.
        if (connected != connectFlag) {
            connected = connectFlag;

            if (connectFlag) {
                LogHelper.log(logPrefix + H4c5f673a._se_v1("").intern());
                connect();
            } else {
                LogHelper.log(logPrefix + H4c5f673a._se_v1("").intern());
                resetConnection(true);
            }
        } else {
            long elapsedTime = PushState.lastTimestamp;
            // If already connected and not paused, a lastTimestamp above 1500 is cleared and
            // replaced with a fresh clock reading by updateHeartbeat, so 2000 triggers this and
            // 1000 does nothing.
            if (connectFlag && !PushState.paused && elapsedTime > 1500) {
                LogHelper.log(logPrefix + H4c5f673a._se_v1("").intern());
                PushState.lastTimestamp = 0;
                updateHeartbeat();
            }
        }
    }

    private boolean isConnected() {
        return connected;
    }

    /**
     * Sets currentIndex back to -1, the same value restart sets before it checks whether
     * reconnects are blocked.
     */
    public static void reset() {
        PushState.reconnectInterval = 0;
        ConnectPolicy.currentIndex = -1;
    }

    /**
     * Builds a list packet that carries the current sequence and an empty message.
     */
    public static ListPacket createList() {
        ListPacket list = new ListPacket();
        list.sequence = PushState.sequence;
        list.message = "";
        return list;
    }

    /**
     * Here, connecting amounts to clearing lastTimestamp and posting a retry.
     */
    public static void connect() {
        LogHelper.log(logPrefix + H4c5f673a._se_v1("").intern());

        resetConnection(true);
    }

    /**
     * Resets the current address, announces CONNECTION_CLOSED and asks the address to sync; the
     * two log branches differ only by the result of isNotReady.
     */
    private static void disconnect() {
        ConnectionHelper.getInstance().getCurrentAddress().reset();

        XfrState state = ConnectionHelper.getInstance().getCurrentAddress();
        EventDispatcher.getInstance().dispatch(EventDispatcher.EventType.CONNECTION_CLOSED);
        state.requestSync();

        if (isNotReady()) {
            LogHelper.log(logPrefix + H4c5f673a._se_v1("").intern());
        } else {
            LogHelper.log(logPrefix + H4c5f673a._se_v1("").intern());
        }

        // Queued ConnectTask entries are removed so that a pending connect cannot run after the
        // close, and the null check covers a missing queue.
        DelayQueue<DelayedTask> delayQueue = TaskScheduler.getInstance().taskQueue;
        if (delayQueue != null) {
            delayQueue.removeByType(ConnectTask.class);
        }

        // Unlike connect, this keeps lastTimestamp.
        resetConnection(false);
    }

    private static void restart() {
        ConnectPolicy.currentIndex = -1;
        // While reconnects are blocked, the attempt is logged and recorded and nothing else
        // happens.
        if (PushState.reconnectBlocked) {
            LogHelper.log(logPrefix + H4c5f673a._se_v1("").intern());
            LogRecorder.getInstance().record(H4c5f673a._se_v1("").intern());
            return;
        }
        // A heartbeat is scheduled only when NativeCryptoUtils reports ready and a connect is
        // pending; otherwise the call just logs.
        if (NativeCryptoUtils.isReady()) {
            if (PushState.pendingConnect) {
                updateHeartbeat();
            } else {
                LogHelper.log(logPrefix + H4c5f673a._se_v1("").intern());
            }
        } else {
            LogHelper.log(logPrefix + H4c5f673a._se_v1("").intern());
        }
    }

    /**
     * The clock reading is stored in lastTimestamp before scheduling, so the heartbeat task and
     * updateState work from the same value.
     */
    public static void updateHeartbeat() {
        PushState.lastTimestamp = ConnectionState.instance.getInstance().clock.now();
        HeartbeatTask.getInstance().schedule(PushState.lastTimestamp);
    }

    /**
     * Returns true when the network is down or when screenState is any value other than 1.
     */
    public static boolean isNotReady() {
        boolean networkAvailable = PushState.networkAvailable;
        boolean screenOn = PushState.screenState == 1;
        return !networkAvailable || !screenOn;
    }

    public static void refreshNetworkStatus() {
        // NETWORK_CHANGED is dispatched before the new network status is read.
        EventDispatcher.getInstance().dispatch(EventDispatcher.EventType.NETWORK_CHANGED);
        boolean networkState = PushEnvironmentChecker.isNetworkConnected();
        boolean forceSync = PushState.connectedFlag;
        LogHelper.log(logPrefix + H4c5f673a._se_v1("").intern() + networkState + H4c5f673a._se_v1("").intern() + PushState.connectedFlag);
        ConnectionState.instance.getInstance().refresh();
        // Losing the network posts a retry but keeps lastTimestamp. Regaining it connects only if
        // the previously saved status was false, so repeated calls while the network stays up do
        // not reconnect each time.
        if (!networkState) {
            LogHelper.log(logPrefix + H4c5f673a._se_v1("").intern());
            resetConnection(false);
        } else {
            if (!PushState.connectedFlag) {
                LogHelper.log(logPrefix + H4c5f673a._se_v1("").intern());
                connect();
            }
        }
        if (networkState) {
            ConnectionHelper.getInstance().startService();
        }
        // Saved last, so that the next call compares against this reading.
        PushState.connectedFlag = networkState;
    }

    /**
     * Returns -1 for a null address or packet, and -3 when not paused and the packet is not a
     * connect, list or client info packet. Returns -2 when the scheduler gives no response, and 0
     * otherwise, including when not connected and nothing is sent.
     */
    public final int sendMessage(String ip, Packet packet, boolean isPending) {
        if (ip == null || packet == null) return -1;
        if (!PushState.paused &&
                !(packet instanceof ConnectPacket) &&
                !(packet instanceof ListPacket) &&
                !(packet instanceof ClientInfoPacket)) {
            LogHelper.log(H4c5f673a._se_v1("").intern() + packet.getClass().getName());
            return -3;
        }
        if (connected) {
            Object rsp;
            if (isPending) {
                // A configured timeout that is zero or negative falls back to 10.
                int timeout = PushConfig.sendTimeout > 0 ? PushConfig.sendTimeout : 10;
                rsp = TaskScheduler.getInstance().sendPacketWithTimeout(SDKUrlConfig.getConnectAddress(), SessionInfo.instance.getInstance().address, packet, timeout, new PacketSendCallback());
            } else {
                rsp = TaskScheduler.getInstance().sendPacket(SDKUrlConfig.getConnectAddress(), SessionInfo.instance.getInstance().address, packet);
            }
            if (rsp == null) return -2;
        }
        return 0;
    }

    /**
     * Requests a connection only when the network is available, screenState is 1, isInQuietHours
     * is false for the current time and isExpired returns true.
     */
    public final void tryConnect() {
        boolean networkAvailable = PushState.networkAvailable;
        boolean screenOn = PushState.screenState == 1;
        boolean inBlackList = PushEnvironmentChecker.isInQuietHours(System.currentTimeMillis());
        boolean inWhiteList = PushEnvironmentChecker.isExpired();
        if (networkAvailable && screenOn && !inBlackList && inWhiteList) {
            updateState(true);
        }
    }

    /**
     * After the state change, clears paused and stops the core ConnectionManager if it was set,
     * then asks the current address to sync.
     */
    public final void stopConnection() {
        updateState(false);
        if (PushState.paused) {
            PushState.paused = false;
            com.igexin.push.core.ConnectionManager.getInstance().stop();
        }
        LogHelper.log(logPrefix + H4c5f673a._se_v1("").intern());
        ConnectionHelper.getInstance().getCurrentAddress().requestSync();
    }
}
