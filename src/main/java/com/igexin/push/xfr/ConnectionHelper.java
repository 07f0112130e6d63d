/*
 * Picks the active server-address manager by network type and drives the heartbeat.
 * getCurrentConnection chooses the Wi-Fi manager when Wi-Fi is connected, else the mobile one, and
 * resets the other manager's entries when the mode differs from the last one recorded.
 * startService resumes the HeartbeatTask singleton and submits it to TaskScheduler; each heartbeat
 * then calls stopService, which asks the current manager to refresh if due. When hasMultipleXfr is
 * false, restart tears everything down; otherwise it clears the cache, enables both managers and
 * starts the current manager's entries.
 */
package com.igexin.push.xfr;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.logging.LogHelper;
import com.igexin.b.a.d.TaskScheduler;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.util.PushEnvironmentChecker;

import java.util.List;

public class ConnectionHelper {

    private static final String TAG = StringDecoder._se_v1("").intern()
            + ConnectionHelper.class.getName();
    /**
     * Last network mode seen; static, so it is set by the constructor and updated on every
     * getCurrentConnection call.
     */
    private static int connectionType;
    private static ConnectionHelper instance;

    private ConnectionHelper() {
        connectionType = PushEnvironmentChecker.isWifiConnected()
                ? TimeConfig.ConnMode.WIFI
                : TimeConfig.ConnMode.MOBILE;
    }

    public static synchronized ConnectionHelper getInstance() {
        if (instance == null) {
            instance = new ConnectionHelper();
        }
        return instance;
    }

    public static void startService() {
        // When hasMultipleXfr is false the heartbeat is never started; the call only logs.
        if (!SDKUrlConfig.hasMultipleXfr()) {
            LogHelper.log(TAG + StringDecoder._se_v1("").intern());
            return;
        }
        HeartbeatTask.getInstance().resume();
        TaskScheduler.getInstance().submit(HeartbeatTask.getInstance(), false, true);
    }

    public final void stopService() {
        if (!SDKUrlConfig.hasMultipleXfr()) {
            return;
        }
        try {
            // Errors from the refresh are logged and swallowed, so a failing refresh can't break
            // the heartbeat run that called it.
            getCurrentConnection().refreshIfDue();
        } catch (Throwable t) {
            LogHelper.log(TAG + StringDecoder._se_v1("").intern() + t.toString());
        }
    }

    public final XfrState getCurrentAddress() {
        return getCurrentConnection().state;
    }

    public final void restart() {
        if (!SDKUrlConfig.hasMultipleXfr()) {
            // Mirrors ConnectionChecker.releaseExecutor: the shared pool is shut down only with
            // exactly one configured address.
            if (SDKUrlConfig.getXfrAddress().length == 1
                    && ConnectionChecker.executor != null) {
                try {
                    ConnectionChecker.executor.shutdownNow();
                    ConnectionChecker.executor = null;
                } catch (Throwable ignored) {}
            }

            HeartbeatTask.getInstance().pause();
            try {
                // All teardown steps share one try, so a throw skips the remaining steps and is
                // only logged.
                MobileXfrManager.getInstance().state.setAddresses((List) null);
                WifiXfrManager.getInstance().state.setAddresses((List) null);
                WifiXfrManager.getInstance().disable();
                MobileXfrManager.getInstance().disable();
                WifiXfrManager.getInstance();
                XfrManager.clearCache();
            } catch (Throwable t) {
                LogHelper.log(TAG + StringDecoder._se_v1("").intern() + t.toString());
            }
            return;
        }
        try {
            WifiXfrManager.getInstance();
            XfrManager.clearCache();
            WifiXfrManager.getInstance().enable();
            MobileXfrManager.getInstance().enable();
            XfrManager connection = getCurrentConnection();
            if (connection != null) {
                connection.startEntries();
            }
        } catch (Throwable t) {
            LogHelper.log(TAG + StringDecoder._se_v1("").intern() + t.toString());
        }
    }

    /**
     * Synchronized so that comparing and updating connectionType is one step for concurrent
     * callers.
     */
    public final synchronized XfrManager getCurrentConnection() {
        XfrManager current;
        if (PushEnvironmentChecker.isWifiConnected()) {
            current = WifiXfrManager.getInstance();
        } else {
            current = MobileXfrManager.getInstance();
        }
        int mode = current.getMode();
        // On a network switch the manager of the other network is reset.
        if (mode != connectionType) {
            if (mode == TimeConfig.ConnMode.WIFI) {
                MobileXfrManager.getInstance().resetEntries();
            } else if (mode == TimeConfig.ConnMode.MOBILE) {
                WifiXfrManager.getInstance().resetEntries();
            }
        }
        connectionType = mode;
        return current;
    }
}
