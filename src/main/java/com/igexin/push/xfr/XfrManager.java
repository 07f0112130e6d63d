/*
 * Builds and maintains the list of candidate server addresses and one connection checker per
 * address, starting from the saved JSON list when it is recent and every saved address is still
 * among the configured defaults, and from the defaults otherwise. Subclasses supply the connection
 * mode and the probe listener; startEntries submits each checker's probe to a shared pool,
 * onCheckResult feeds ready addresses into the cache and sorted state, and scheduleSave debounces
 * persist, which writes the list and a timestamp back to ConfigStore. The lastTime, entries, cache
 * and state fields are shared by these paths and guarded by separate locks.
 */
package com.igexin.push.xfr;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.logging.LogHelper;
import com.igexin.base.util.parse.UrlParser;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connection.ConnectionController;
import com.igexin.push.core.CoreManager;
import com.igexin.push.core.PushState;
import com.igexin.push.core.storage2.ConfigStore;
import com.igexin.push.xfr.XfrState.XfrMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class XfrManager implements XfrSource {
    /**
     * Log prefix made of a fixed string followed by the fully qualified class name.
     */
    private static final String TAG = H4c5f673a._se_v1("").intern() + XfrManager.class.getName();
    // 上次刷新或保存地址列表的时间戳
    public long lastTime;
    // 按地址索引的轮询条目
    public final Map<String, ConnectionChecker> entries = new LinkedHashMap<>();
    // 从缓存中读取的地址，按地址索引
    public final Map<String, ServerAddress> cache = new HashMap<>();
    private final Object cacheLock = new Object();
    private final Object entriesLock = new Object();
    /**
     * Holds the ordered address list, retry limit, time window and mode; replaced wholesale
     * through state.replace on every load or reset.
     */
    public XfrState state = new XfrState();
    private Handler handler;
    /**
     * Volatile so enable and disable take effect for threads reading it without a lock.
     */
    protected volatile boolean enabled = true;
    /**
     * Orders entries by ascending timeout: timeouts 300 and 120 give 180, so the 120 entry sorts
     * first. The difference is cast to int.
     */
    private final Comparator<Map.Entry<String, ServerAddress>> comparator = new Comparator() {
        public final int compare(Object obj, Object obj2) {
            Map.Entry entry = (Map.Entry) obj;
            Map.Entry entry2 = (Map.Entry) obj2;
            return (int) (((ServerAddress) entry.getValue()).getTimeout() - ((ServerAddress) entry2.getValue()).getTimeout());
        }
    };

    /**
     * Mirrors loadJson followed by loadConfig: any parse failure, missing key, empty list or stale
     * timestamp falls back to useDefaults, and settings are applied only when the multiple-address
     * option is on.
     */
    public XfrManager(String xfrJson, String configJson) {
        JSONObject jSONObject;
        JSONObject config;
        JSONArray jSONArray = null;
        // With a single-address configuration the saved JSON is ignored entirely and neither the
        // list nor the settings are loaded.
        if (SDKUrlConfig.hasMultipleXfr()) {
            if (!TextUtils.isEmpty(xfrJson)) {
                try {
                    jSONObject = new JSONObject(xfrJson);
                } catch (JSONException ignored) {
                    jSONObject = null;
                }
                if (jSONObject == null || jSONObject.length() == 0) {
                    useDefaults();
                } else {
                    String timeKey = H4c5f673a._se_v1("").intern();
                    if (jSONObject.has(timeKey)) {
                        try {
                            // If the time key is missing or unreadable, lastTime stays 0, so the
                            // check below sees a huge age and falls back to defaults.
                            lastTime = jSONObject.getLong(timeKey);
                        } catch (JSONException ignored) {
                        }
                    }
                    // Absolute difference, so a saved time lying in the future by at least TIMEOUT
                    // is also treated as stale.
                    if (Math.abs(System.currentTimeMillis() - lastTime) >= TimeConfig.TIMEOUT) {
                        useDefaults();
                    } else {
                        String listKey = H4c5f673a._se_v1("").intern();
                        if (jSONObject.has(listKey)) {
                            try {
                                jSONArray = jSONObject.getJSONArray(listKey);
                            } catch (JSONException ignored) {
                            }
                        }
                        if (jSONArray == null || jSONArray.length() == 0) {
                            useDefaults();
                        } else {
                            // parseList may return a shorter list than the array when an element
                            // lacks the address key, since it stops at the first failure.
                            List<String> savedList = parseList(jSONArray);
                            if (savedList.isEmpty()) {
                                useDefaults();
                            } else {
                                List<String> defaults = SDKUrlConfig.getDefaultXfrList();
                                List arrayList = new ArrayList(defaults);
                                // Keeps only defaults that also appear in the saved list. For
                                // defaults [a,b,c] and saved [a,b], two remain and sizes match, so
                                // the saved list loads; for saved [a,d], only a remains (1 ≠ 2),
                                // so defaults are used.
                                arrayList.retainAll(savedList);
                                if (arrayList.size() != savedList.size()) {
                                    LogHelper.log(TAG + H4c5f673a._se_v1("").intern());
                                    arrayList.clear();
                                    defaults.clear();
                                    savedList.clear();
                                    useDefaults();
                                } else {
                                    LogHelper.log(TAG + H4c5f673a._se_v1("").intern());
                                    // Loads from the full JSON array, not from savedList, so
                                    // per-address timeouts and availability are kept.
                                    loadArray(jSONArray);
                                }
                            }
                        }
                    }
                }
            } else {
                useDefaults();
            }
            if (!TextUtils.isEmpty(configJson)) {
                try {
                    config = new JSONObject(configJson);
                } catch (JSONException ignored) {
                    config = null;
                }
                if (config != null && config.length() != 0) {
                    String retryKey = H4c5f673a._se_v1("").intern();
                    if (config.has(retryKey)) {
                        try {
                            state.retryLimit = config.getInt(retryKey);
                        } catch (JSONException ignored) {
                        }
                    }
                    String startKey = H4c5f673a._se_v1("").intern();
                    if (config.has(startKey)) {
                        try {
                            state.startTime = config.getLong(startKey);
                        } catch (JSONException ignored) {
                        }
                    }
                    String endKey = H4c5f673a._se_v1("").intern();
                    if (config.has(endKey)) {
                        try {
                            state.endTime = config.getLong(endKey);
                        } catch (JSONException ignored) {
                        }
                    }
                    String modeKey = H4c5f673a._se_v1("").intern();
                    if (config.has(modeKey)) {
                        try {
                            // Entering primary mode also raises the switching flag; other modes
                            // leave the flag as it was.
                            state.mode = XfrMode.fromCode(config.getInt(modeKey));
                            if (state.mode == XfrMode.PRIMARY) {
                                state.switching.set(true);
                            }
                        } catch (JSONException ignored) {
                        }
                    }
                }
            }
        } else {
            useDefaults();
        }
    }

    /**
     * Returns null when the address key is absent; optional fields that are missing keep the
     * ServerAddress defaults. Any wrongly typed value throws JSONException to the caller.
     */
    private static ServerAddress parseXfr(JSONObject jSONObject) throws JSONException {
        String addressKey = H4c5f673a._se_v1("").intern();
        if (!jSONObject.has(addressKey)) {
            return null;
        }
        ServerAddress serverAddress = new ServerAddress();
        serverAddress.setCachedIp(jSONObject.getString(addressKey));
        String portKey = H4c5f673a._se_v1("").intern();
        if (jSONObject.has(portKey)) {
            serverAddress.port = jSONObject.getInt(portKey);
        }
        String hostKey = H4c5f673a._se_v1("").intern();
        if (jSONObject.has(hostKey)) {
            serverAddress.host = jSONObject.getString(hostKey);
        }
        String timeoutKey = H4c5f673a._se_v1("").intern();
        if (jSONObject.has(timeoutKey)) {
            serverAddress.timeout = jSONObject.getLong(timeoutKey);
        }
        String updateTimeKey = H4c5f673a._se_v1("").intern();
        if (jSONObject.has(updateTimeKey)) {
            serverAddress.lastUpdateTime = jSONObject.getLong(updateTimeKey);
        }
        String availableKey = H4c5f673a._se_v1("").intern();
        if (jSONObject.has(availableKey)) {
            serverAddress.available = jSONObject.getBoolean(availableKey);
        }
        return serverAddress;
    }

    /**
     * Collects the address string of each element in order. The first element that is not an
     * object or lacks the key ends the loop, and the items gathered so far are returned.
     */
    private static List<String> parseList(JSONArray jSONArray) {
        ArrayList arrayList = new ArrayList();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(jSONArray.getJSONObject(i).getString(H4c5f673a._se_v1("").intern()));
            }
        } catch (Exception ignored) {
        }
        return arrayList;
    }

    /**
     * Resets lastTime to 0, so the next refreshIfDue treats the list as expired and starts
     * probing.
     */
    private void useDefaults() {
        lastTime = 0;
        boolean backup = isBackup();
        String cacheKey = H4c5f673a._se_v1("").intern();
        // Writes the fixed key string to the backup or primary alias-tag slot, chosen by mode, and
        // only when the matching PushState field is set.
        if (backup) {
            if (PushState.aliasBackup != null) {
                ConfigStore.getInstance().setAliasTag(cacheKey, true);
            }
        } else if (PushState.subTag != null) {
            ConfigStore.getInstance().setAliasTag(cacheKey, false);
        }
        List<String> defaults = SDKUrlConfig.getDefaultXfrList();
        ArrayList arrayList = new ArrayList();
        for (String url : defaults) {
            String[] parts = UrlParser.parse(url);
            // Element 2 of the parsed URL is taken as the port; a non-numeric value throws
            // NumberFormatException out of this method.
            ServerAddress serverAddress = new ServerAddress(url, Integer.parseInt(parts[2]));
            // A checker is created only when there is more than one default, so a lone default is
            // placed in state without any probe entry.
            if (defaults.size() > 1) {
                putEntry(serverAddress);
            }
            arrayList.add(serverAddress);
        }
        state.replace(arrayList);
        defaults.clear();
    }

    private static List<String> defaultList() {
        return SDKUrlConfig.getDefaultXfrList();
    }

    public abstract int getMode();

    public abstract XfrSource getProvider();

    @Override
    public void onCheckResult(int result, ServerAddress address) {
        if (result == TimeConfig.XfrState.READY) {
            addXfr(address);
        }
        scheduleSave();
    }

    public final void enable() {
        enabled = true;
    }

    public final void disable() {
        enabled = false;
    }

    /**
     * The checker's primary flag follows the subclass mode. The checker is keyed by the cached
     * address string, so a second address with the same string replaces the earlier checker.
     */
    private void putEntry(ServerAddress serverAddress) {
        ConnectionChecker xfrEntry = new ConnectionChecker();
        boolean z = true;
        if (getMode() != TimeConfig.ConnMode.PRIMARY) {
            z = false;
        }
        xfrEntry.primary = z;
        xfrEntry.setListener(getProvider());
        xfrEntry.address = serverAddress;
        synchronized (entriesLock) {
            entries.put(serverAddress.getCachedIp(), xfrEntry);
        }
    }

    /**
     * Same validation chain as the constructor's list branch: each failed step calls useDefaults
     * and returns immediately.
     */
    private void loadJson(String str) {
        JSONArray jSONArray;
        if (TextUtils.isEmpty(str)) {
            useDefaults();
            return;
        }
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(str);
        } catch (JSONException ignored) {
        }
        if (jSONObject == null || jSONObject.length() == 0) {
            useDefaults();
            return;
        }
        String timeKey = H4c5f673a._se_v1("").intern();
        if (jSONObject.has(timeKey)) {
            try {
                lastTime = jSONObject.getLong(timeKey);
            } catch (JSONException ignored) {
            }
        }
        if (Math.abs(System.currentTimeMillis() - lastTime) >= TimeConfig.TIMEOUT) {
            useDefaults();
            return;
        }
        String listKey = H4c5f673a._se_v1("").intern();
        if (jSONObject.has(listKey)) {
            try {
                jSONArray = jSONObject.getJSONArray(listKey);
            } catch (JSONException ignored) {
                jSONArray = null;
            }
        } else {
            jSONArray = null;
        }
        if (jSONArray == null || jSONArray.length() == 0) {
            useDefaults();
            return;
        }
        List<String> savedList = parseList(jSONArray);
        if (savedList.isEmpty()) {
            useDefaults();
            return;
        }
        List<String> defaults = SDKUrlConfig.getDefaultXfrList();
        List arrayList = new ArrayList(defaults);
        arrayList.retainAll(savedList);
        if (arrayList.size() != savedList.size()) {
            LogHelper.log(TAG + H4c5f673a._se_v1("").intern());
            arrayList.clear();
            defaults.clear();
            savedList.clear();
            useDefaults();
            return;
        }
        LogHelper.log(TAG + H4c5f673a._se_v1("").intern());
        loadArray(jSONArray);
    }

    /**
     * Each element with the address key is fully decoded and cached, then gets a checker and joins
     * the new state list. state.replace runs only after the whole array succeeds; an exception
     * from the outer loop is logged and leaves state unchanged.
     */
    private void loadArray(JSONArray jSONArray) {
        ServerAddress serverAddress;
        String availableKey = H4c5f673a._se_v1("").intern();
        String updateTimeKey = H4c5f673a._se_v1("").intern();
        String timeoutKey = H4c5f673a._se_v1("").intern();
        String hostKey = H4c5f673a._se_v1("").intern();
        String portKey = H4c5f673a._se_v1("").intern();
        String errorPrefix = H4c5f673a._se_v1("").intern();
        String addressKey = H4c5f673a._se_v1("").intern();
        ArrayList arrayList = new ArrayList();
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                if (jSONObject.has(addressKey)) {
                    serverAddress = new ServerAddress();
                    serverAddress.setCachedIp(jSONObject.getString(addressKey));
                    if (jSONObject.has(portKey)) {
                        serverAddress.port = jSONObject.getInt(portKey);
                    }
                    if (jSONObject.has(hostKey)) {
                        serverAddress.host = jSONObject.getString(hostKey);
                    }
                    if (jSONObject.has(timeoutKey)) {
                        serverAddress.timeout = jSONObject.getLong(timeoutKey);
                    }
                    if (jSONObject.has(updateTimeKey)) {
                        serverAddress.lastUpdateTime = jSONObject.getLong(updateTimeKey);
                    }
                    if (jSONObject.has(availableKey)) {
                        serverAddress.available = jSONObject.getBoolean(availableKey);
                    }
                } else {
                    serverAddress = null;
                }
                if (serverAddress != null) {
                    cache.put(serverAddress.getCachedIp(), serverAddress);
                } else {
                    // Reached only when the element has no address key; reading that key then
                    // throws, which clears the cache, reloads defaults and abandons the rest of
                    // the array.
                    try {
                        serverAddress = fromUrl(jSONObject.getString(addressKey));
                    } catch (Exception e) {
                        LogHelper.log(TAG + errorPrefix + e.toString());
                        cache.clear();
                        useDefaults();
                        return;
                    }
                }
                if (serverAddress != null) {
                    putEntry(serverAddress);
                    arrayList.add(serverAddress);
                }
            }
            state.replace(arrayList);
        } catch (Exception e) {
            LogHelper.log(TAG + errorPrefix + e.toString());
        }
    }

    /**
     * Applies retry limit, start and end time and mode from the settings JSON; each key is
     * optional and a malformed value leaves the field unchanged.
     */
    private void loadConfig(String str) {
        JSONObject jSONObject;
        if (!TextUtils.isEmpty(str)) {
            try {
                jSONObject = new JSONObject(str);
            } catch (JSONException ignored) {
                jSONObject = null;
            }
            if (jSONObject == null || jSONObject.length() == 0) {
                return;
            }
            String retryKey = H4c5f673a._se_v1("").intern();
            if (jSONObject.has(retryKey)) {
                try {
                    state.retryLimit = jSONObject.getInt(retryKey);
                } catch (JSONException ignored) {
                }
            }
            String startKey = H4c5f673a._se_v1("").intern();
            if (jSONObject.has(startKey)) {
                try {
                    state.startTime = jSONObject.getLong(startKey);
                } catch (JSONException ignored) {
                }
            }
            String endKey = H4c5f673a._se_v1("").intern();
            if (jSONObject.has(endKey)) {
                try {
                    state.endTime = jSONObject.getLong(endKey);
                } catch (JSONException ignored) {
                }
            }
            String modeKey = H4c5f673a._se_v1("").intern();
            if (jSONObject.has(modeKey)) {
                try {
                    state.mode = XfrMode.fromCode(jSONObject.getInt(modeKey));
                    if (state.mode == XfrMode.PRIMARY) {
                        state.switching.set(true);
                    }
                } catch (JSONException ignored) {
                }
            }
        }
    }

    /**
     * Uses the whole URL as the cached address and element 2 of the parsed parts as the port.
     */
    private static ServerAddress fromUrl(String str) {
        ServerAddress serverAddress = new ServerAddress();
        String[] parse = UrlParser.parse(str);
        serverAddress.setCachedIp(str);
        serverAddress.port = Integer.parseInt(parse[2]);
        return serverAddress;
    }

    /**
     * Writes the same fixed key string to both the backup and primary alias-tag slots, whatever
     * the current mode.
     */
    public static void clearCache() {
        ConfigStore store = ConfigStore.getInstance();
        String key = H4c5f673a._se_v1("").intern();
        store.setAliasTag(key, true);
        ConfigStore.getInstance().setAliasTag(key, false);
    }

    public static String getTag() {
        return TAG;
    }

    private void clearPending() {
        synchronized (cacheLock) {
            cache.clear();
        }
    }

    /**
     * Expired once the age reaches 2 × TIMEOUT − 3600; for example, if TIMEOUT were 3,600,000 ms
     * the threshold would be 7,196,400 ms. Otherwise the heartbeat task is scheduled once, for
     * TIMEOUT minus the age, guarded by the running flag's getAndSet.
     */
    private boolean isExpired() {
        long abs = Math.abs(System.currentTimeMillis() - lastTime);
        long timeout = TimeConfig.TIMEOUT;
        if (abs >= 2L * timeout - 3600L) {
            LogHelper.log(TAG + H4c5f673a._se_v1("").intern() + (timeout / 1000L) + H4c5f673a._se_v1("").intern());
            HeartbeatTask.running.set(true);
            return true;
        }
        if (!HeartbeatTask.running.getAndSet(true)) {
            long remaining = Math.abs(timeout - abs);
            HeartbeatTask.getInstance().schedule(remaining, TimeUnit.MILLISECONDS);
            LogHelper.log(TAG + H4c5f673a._se_v1("").intern() + remaining);
        }
        return false;
    }

    private boolean isBackup() {
        return getMode() == TimeConfig.ConnMode.BACKUP;
    }

    /**
     * Linear scan comparing keys with equals; returns null when no key matches.
     */
    public final ConnectionChecker findEntry(String str) {
        synchronized (entriesLock) {
            for (Map.Entry next : entries.entrySet()) {
                if (((String) next.getKey()).equals(str)) {
                    ConnectionChecker entry = (ConnectionChecker) next.getValue();
                    return entry;
                }
            }
            return null;
        }
    }

    /**
     * Caches the address, then under the state lock restarts the state index at 0 and resorts the
     * state list with its comparator, so the next pick starts from the best-ranked address.
     */
    public final void addXfr(ServerAddress serverAddress) {
        synchronized (cacheLock) {
            cache.put(serverAddress.getCachedIp(), serverAddress);
        }
        XfrState xfrState = state;
        synchronized (xfrState.lock) {
            xfrState.index = 0;
            Collections.sort(xfrState.list, xfrState.comparator);
        }
    }

    /**
     * Same age test as isExpired. When not expired it only arms the heartbeat and returns; when
     * expired it starts probes on every entry, which also stamps lastTime with the current time.
     */
    public final void refreshIfDue() {
        long abs = Math.abs(System.currentTimeMillis() - lastTime);
        long timeout = TimeConfig.TIMEOUT;
        boolean expired = true;
        if (abs >= 2L * timeout - 3600L) {
            LogHelper.log(TAG + H4c5f673a._se_v1("").intern() + (timeout / 1000L) + H4c5f673a._se_v1("").intern());
            HeartbeatTask.running.set(true);
        } else {
            if (!HeartbeatTask.running.getAndSet(true)) {
                long remaining = Math.abs(timeout - abs);
                HeartbeatTask.getInstance().schedule(remaining, TimeUnit.MILLISECONDS);
                LogHelper.log(TAG + H4c5f673a._se_v1("").intern() + remaining);
            }
            expired = false;
        }
        if (!expired) {
            LogHelper.log(TAG + H4c5f673a._se_v1("").intern());
            return;
        }
        LogHelper.log(TAG + H4c5f673a._se_v1("").intern());
        startEntries();
    }

    /**
     * Detaches each checker's listener before calling start, so checks begun here have no listener
     * until startEntries sets one again.
     */
    public final void resetEntries() {
        synchronized (entriesLock) {
            for (Map.Entry next : entries.entrySet()) {
                ((ConnectionChecker) next.getValue()).setListener(null);
                ((ConnectionChecker) next.getValue()).start();
            }
        }
    }

    /**
     * Rebuilds entries from the current defaults while reusing checkers. For example, with 4
     * entries and 2 defaults, the first two entries in insertion order are stopped and removed,
     * and the remaining two are given the two new addresses; with 1 entry and 3 defaults, the one
     * checker is reused and two new ones are created by putEntry.
     */
    public final void reload() {
        resetEntries();
        clearPending();
        List<String> defaults = SDKUrlConfig.getDefaultXfrList();
        synchronized (entriesLock) {
            int size = entries.size();
            if (defaults.size() < size) {
                int excess = size - defaults.size();
                Iterator<Map.Entry<String, ConnectionChecker>> it = entries.entrySet().iterator();
                for (int i = 0; it.hasNext() && i < excess; i++) {
                    it.next().getValue().stop();
                    it.remove();
                }
            }
            ArrayList<ConnectionChecker> checkers = new ArrayList<>(entries.values());
            entries.clear();
            ArrayList addresses = new ArrayList();
            for (int i = 0; i < defaults.size(); i++) {
                ServerAddress serverAddress = new ServerAddress();
                String[] parse = UrlParser.parse(defaults.get(i));
                serverAddress.setCachedIp(defaults.get(i));
                serverAddress.port = Integer.parseInt(parse[2]);
                // The original count is compared here; after trimming, checkers has exactly
                // defaults.size() items whenever trimming happened, so get(i) stays in range.
                if (i < size) {
                    checkers.get(i).address = serverAddress;
                    entries.put(serverAddress.getCachedIp(), checkers.get(i));
                } else {
                    putEntry(serverAddress);
                }
                addresses.add(serverAddress);
            }
            state.replace(addresses);
        }
    }

    /**
     * Stops and drops every checker and leaves state holding only the first default address. The
     * defaults must contain at least one URL, otherwise get(0) throws.
     */
    public final void resetToDefault() {
        resetEntries();
        clearPending();
        List<String> defaults = SDKUrlConfig.getDefaultXfrList();
        synchronized (entriesLock) {
            Iterator<Map.Entry<String, ConnectionChecker>> it = entries.entrySet().iterator();
            while (it.hasNext()) {
                it.next().getValue().stop();
            }
            entries.clear();
            ArrayList arrayList = new ArrayList();
            ServerAddress serverAddress = new ServerAddress();
            String[] parse = UrlParser.parse(defaults.get(0));
            serverAddress.setCachedIp(defaults.get(0));
            serverAddress.port = Integer.parseInt(parse[2]);
            arrayList.add(serverAddress);
            state.replace(arrayList);
            arrayList.clear();
        }
    }

    /**
     * Stamps lastTime before probing so a refresh check running at the same time sees the list as
     * fresh.
     */
    public final void startEntries() {
        lastTime = System.currentTimeMillis();
        synchronized (entriesLock) {
            for (Map.Entry next : entries.entrySet()) {
                ((ConnectionChecker) next.getValue()).setListener(getProvider());
                if (((ConnectionChecker) next.getValue()).address != null) {
                    ((ConnectionChecker) next.getValue()).address.reset();
                }
                final ConnectionChecker entry = (ConnectionChecker) next.getValue();
                // 有探测源时在共享线程池中提交探测任务
                synchronized (XfrSource.class) {
                    if (entry.listener != null) {
                        // The pool is created lazily under the XfrSource class lock and shared by
                        // all checkers. It has no core threads, at most 12 threads and a
                        // SynchronousQueue, so a submit while all 12 are busy is rejected by the
                        // default policy.
                        if (ConnectionChecker.executor == null) {
                            ConnectionChecker.executor = new ThreadPoolExecutor(0, 12, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
                        }
                        entry.future = ConnectionChecker.executor.submit(new Runnable() {
                            @Override
                            public void run() {
                                entry.probe();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Serialises the timestamp and each entry's address JSON, skipping null results. An exception
     * part-way is swallowed, so the JSON written may hold only the entries read before it.
     */
    public final synchronized void persist() {
        lastTime = System.currentTimeMillis();
        JSONObject jSONObject = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        synchronized (entriesLock) {
            try {
                jSONObject.put(H4c5f673a._se_v1("").intern(), lastTime);
                jSONObject.put(H4c5f673a._se_v1("").intern(), jSONArray);
                for (Map.Entry<String, ConnectionChecker> value : entries.entrySet()) {
                    JSONObject json = value.getValue().address.toJson();
                    if (json != null) {
                        jSONArray.put(json);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        if (jSONObject.length() > 0) {
            // The mode picks which of the two ConfigStore slots receives the list, keeping the
            // backup and primary lists apart.
            if (isBackup()) {
                ConfigStore.getInstance().setAliasTag(jSONObject.toString(), true);
            } else {
                ConfigStore.getInstance().setAliasTag(jSONObject.toString(), false);
            }
        }
    }

    /**
     * Only a switch out of primary mode has an effect: it moves state to backup, then resets the
     * core manager and the connection; in any other mode it just logs.
     */
    public final synchronized void activate() {
        XfrState xfrState = state;
        LogHelper.log(XfrState.TAG + H4c5f673a._se_v1("").intern() + xfrState.mode);
        if (xfrState.mode == XfrMode.PRIMARY) {
            xfrState.setMode(XfrMode.BACKUP);
            CoreManager.instance.reset();
            ConnectionController.resetConnection(true);
        }
    }

    /**
     * Creates the save thread and handler lazily under the class lock. Each call removes callbacks
     * posted with the same token before posting a new one 5000 ms ahead, so a burst of results
     * within 5 seconds produces one persist.
     */
    public final void scheduleSave() {
        synchronized (XfrManager.class) {
            if (handler == null) {
                HandlerThread handlerThread = new HandlerThread(H4c5f673a._se_v1("").intern());
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }
        }
        handler.removeCallbacksAndMessages(H4c5f673a._se_v1("").intern());
        handler.postAtTime(new Runnable() {
            @Override
            public final void run() {
                XfrManager.getTag();
                try {
                    // Throwables are swallowed so a failed save does not end the handler thread.
                    XfrManager.this.persist();
                } catch (Throwable ignored) {
                }
            }
        }, H4c5f673a._se_v1("").intern(), SystemClock.uptimeMillis() + 5000);
    }

    /**
     * Writes retry limit, time window and mode code through setTag, into the slot selected by
     * isBackup; these are the same values the settings JSON loads back.
     */
    public final synchronized void persistSettings() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(H4c5f673a._se_v1("").intern(), state.retryLimit);
            jSONObject.put(H4c5f673a._se_v1("").intern(), state.startTime);
            jSONObject.put(H4c5f673a._se_v1("").intern(), state.endTime);
            jSONObject.put(H4c5f673a._se_v1("").intern(), state.mode.code);
        } catch (Exception ignored) {
        }
        if (jSONObject.length() > 0) {
            if (isBackup()) {
                ConfigStore.getInstance().setTag(jSONObject.toString(), true);
            } else {
                ConfigStore.getInstance().setTag(jSONObject.toString(), false);
            }
        }
    }
}
