/*
 * Chooses a server per key from built-in candidate lists. addBuildInServerMap registers the lists.
 * updateConfigServerMap restores saved choices that are still listed. getServer returns the
 * current choice or the first candidate, and switchServer moves to the next candidate. Only
 * confirmServer saves a choice; switchServer changes it in memory alone.
 */
package com.getui.gtc.server;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.GtcProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServerManager {
    private static final Map<String, List<String>> servers = new ConcurrentHashMap<>();
    private static final Map<String, String> current = new ConcurrentHashMap<>();

    public static void addBuildInServerMap(Map<String, List> serverMap) {
        for (Map.Entry<String, List> entry : serverMap.entrySet()) {
            // A later call with the same key replaces that key's list.
            servers.put(entry.getKey(), (List<String>) entry.getValue());
        }
    }

    public static void updateConfigServerMap() {
        // Must run after addBuildInServerMap, since keys without a registered list are skipped; a
        // saved server that is no longer in its list is ignored.
        for (Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
            List<String> list = servers.get(entry.getKey());
            if (list != null && list.contains(entry.getValue())) {
                current.put(entry.getKey(), (String) entry.getValue());
            }
        }
    }

    public static String getServer(String key) {
        String server = current.get(key);
        if (server != null) {
            return server;
        }
        List<String> list = servers.get(key);
        // An unknown key or an empty list yields "" rather than null.
        return list == null || list.isEmpty() ? "" : list.get(0);
    }

    public static void confirmServer(String key, String server) {
        // The server is not checked against the list here; the next updateConfigServerMap skips it
        // if it is not listed.
        current.put(key, server);
        // apply writes in the background, while the in-memory choice takes effect at once.
        preferences().edit().putString(key, server).apply();
    }

    public static boolean switchServer(String key, String server) {
        List<String> list = servers.get(key);
        if (list == null) {
            return false;
        }
        int index = list.indexOf(server);
        // Example: with the list [a, b, c], switching from a selects b and returns true; from c,
        // or from a server not in the list, it returns false and leaves the choice unchanged.
        if (index < 0 || index + 1 >= list.size()) {
            return false;
        }
        current.put(key, list.get(index + 1));
        return true;
    }

    private static SharedPreferences preferences() {
        return GtcProvider.context().getSharedPreferences(H4c5f673a._se_v1("").intern(), Context.MODE_PRIVATE);
    }
}
