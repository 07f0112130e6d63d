/*
 * Keeps server addresses sorted by timeout, plus a rotating index into that list. update publishes
 * the address at the index to SDKUrlConfig and CoreManager's transport. replace and setAddresses
 * reload the list and rewind the index, reset advances it, and requestSync rewinds it, all under
 * lock so the list is never read while it is being rebuilt. The timestamps, mode and switching
 * flag are plain fields that lock does not guard.
 */
package com.igexin.push.xfr;

import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.CoreManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class XfrState {
    public static final String TAG = XfrState.class.getName();

    public enum XfrMode {
        PRIMARY(0), BACKUP(1);

        public final int code;

        XfrMode(int code) {
            this.code = code;
        }

        /**
         * Any code other than 1 maps to PRIMARY; for example, 7 yields PRIMARY.
         */
        public static XfrMode fromCode(int code) {
            return code == BACKUP.code ? BACKUP : PRIMARY;
        }
    }

    public int retryLimit;
    public long startTime;
    public long endTime;
    public XfrMode mode = XfrMode.PRIMARY;
    public final AtomicBoolean switching = new AtomicBoolean();
    public final Object lock = new Object();
    public int index;
    public long connectedTime;
    public long lastPacketTime;
    public final List<ServerAddress> list = new ArrayList<>();
    /**
     * Orders addresses by ascending timeout, shortest first. Collections.sort is stable, so
     * addresses with equal timeouts keep their input order.
     */
    public final Comparator<ServerAddress> comparator = new Comparator<ServerAddress>() {
        @Override
        public int compare(ServerAddress a, ServerAddress b) {
            return Long.compare(a.getTimeout(), b.getTimeout());
        }
    };

    public void replace(List<ServerAddress> addresses) {
        synchronized (lock) {
            list.clear();
            list.addAll(addresses);
            Collections.sort(list, comparator);
            index = 0;
        }
    }

    public void setAddresses(List<ServerAddress> addresses) {
        // A null list becomes an empty one, and with an empty list update does nothing.
        replace(addresses == null ? new ArrayList<ServerAddress>() : addresses);
    }

    public void setMode(XfrMode mode) {
        this.mode = mode;
    }

    public void update() {
        synchronized (lock) {
            if (!list.isEmpty()) {
                // The modulo wraps the index around the list. With 3 addresses and index 4, entry
                // 1 is used.
                SDKUrlConfig.connectAddress = list.get(index % list.size()).getCachedIp();
                CoreManager.getInstance().setTransport(SDKUrlConfig.connectAddress);
            }
        }
    }

    public void reset() {
        synchronized (lock) {
            index++;
        }
    }

    public void requestSync() {
        synchronized (lock) {
            index = 0;
        }
    }

    public void onConnected() {
        connectedTime = System.currentTimeMillis();
    }

    public void onPacketReceived() {
        lastPacketTime = System.currentTimeMillis();
    }

    public void onStateChanged() {
        // Clears the switching flag so that another switch can begin.
        switching.set(false);
    }
}
