/*
 * Resolves device values by key through three layers in order: an in-memory map, a persisted
 * DimTable, and a direct system probe. Each cache layer has its own validity window. The window
 * comes from the request unless string entries stored through set override it. A probed value
 * refreshes both caches. When every layer fails, an expired cached value can still be returned as
 * a fallback. Construction also registers the table and prepares DeviceIdHelper with the
 * application context.
 */
package com.getui.gtc.dim;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.device.DeviceIdHelper;
import com.getui.gtc.dim.store.DimDatabase;
import com.getui.gtc.dim.store.DimTable;
import com.getui.gtc.dim.util.StoredValue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DimManager {
    private static final DimManager instance = new DimManager();

    public final Map<String, Map<String, String>> settings = new ConcurrentHashMap<>();
    private final Map<String, StoredValue> ramCache = new ConcurrentHashMap<>();
    private final DimTable table = new DimTable();

    private DimManager() {
        new DimDatabase().addTable(table);
        DeviceIdHelper.appContext = GtcProvider.context();
        // initialized is true only when the helper is supported and its provider reports
        // isLimited; isSupported is checked first, so the provider is not asked otherwise.
        DeviceIdHelper.initialized = DeviceIdHelper.isSupported() && DeviceIdHelper.provider.isLimited(DeviceIdHelper.appContext);
    }

    public static DimManager getInstance() {
        return instance;
    }

    public Object get(String key) {
        return get(new DimRequest.Builder().key(key).build());
    }

    public Object get(DimRequest request) {
        long now = System.currentTimeMillis();
        // Each window is looked up in its own settings group. A negative result means the cached
        // value never expires, and DimRequest defaults both windows to -1.
        long ramValidTime = validTime(H4c5f673a._se_v1("").intern(), request.key, request.ramCacheValidTime);
        long storageValidTime = validTime(H4c5f673a._se_v1("").intern(), request.key, request.storageCacheValidTime);
        StoredValue ram = ramCache.get(request.key);
        // Example: with a window of 5000 ms, a value cached at time 1000 is served up to now =
        // 6000 inclusive and rejected at 6001.
        if (ram != null && (ramValidTime < 0 || now - ram.time <= ramValidTime)) {
            return ram.value;
        }
        StoredValue stored = table.readValue(request.key);
        if (stored != null) {
            // The stored value is put into RAM even when it proves expired, so the fallback below
            // and later RAM checks can use it.
            ramCache.put(request.key, stored);
            if (storageValidTime < 0 || now - stored.time <= storageValidTime) {
                return stored.value;
            }
        }
        // Only requests that carry an AllowSysCall value reach the probe, and a null probe result
        // falls through to the fallback.
        if (request.allowSysCall != null) {
            Object value = probe(request.key);
            if (value != null) {
                ramCache.put(request.key, new StoredValue(value, now));
                table.writeValue(request.key, value);
                return value;
            }
        }
        if (request.useExpiredCacheForReserve) {
            // When both exist, the table value wins over the RAM value; when neither exists, the
            // result is null.
            StoredValue reserve = stored != null ? stored : ram;
            return reserve == null ? null : reserve.value;
        }
        return null;
    }

    /**
     * Adds or replaces one string in a group and creates the group map on first use.
     */
    public void set(String group, String key, String value) {
        Map<String, String> values = settings.get(group);
        if (values == null) {
            values = new ConcurrentHashMap<>();
            settings.put(group, values);
        }
        values.put(key, value);
    }

    private long validTime(String group, String key, long requested) {
        Map<String, String> values = settings.get(group);
        // Lookup order is the key's own entry, then an entry named like the group as a group-wide
        // default. A missing group or entry keeps the requested value.
        String value = values == null ? null : values.containsKey(key) ? values.get(key) : values.get(group);
        // Long.parseLong throws NumberFormatException for non-numeric text, and get does not catch
        // it.
        return value == null ? requested : Long.parseLong(value);
    }

    private Object probe(String key) {
        // Only two keys can be probed; every other key yields null.
        if (key.equals(H4c5f673a._se_v1("").intern())) {
            return GtcProvider.context().getPackageManager().getInstalledPackages(0);
        }
        if (key.equals(H4c5f673a._se_v1("").intern())) {
            return DeviceIdHelper.getOaid();
        }
        return null;
    }
}
