/*
 * Keeps two shared maps of device string pairs and a receiver that empties both whenever a
 * broadcast it is registered for arrives.
 */
package com.getui.gtc.dim.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DeviceInfo {
    public static final Map<String, String> pairs = new ConcurrentHashMap<>();
    public static final Map<String, String> lowerPairs = new ConcurrentHashMap<>();

    public static final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The two maps are cleared one after the other, not together, so a reader in between
            // can see one empty map and one filled map.
            pairs.clear();
            lowerPairs.clear();
        }
    };
}
