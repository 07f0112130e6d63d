package com.getui.gtc.dim;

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
        DeviceIdHelper.getInstance();
    }

    public static DimManager getInstance() {
        return instance;
    }

    public Object get(String key) {
        return get(new DimRequest.Builder().key(key).build());
    }

    public Object get(DimRequest request) {
        long now = System.currentTimeMillis();
        StoredValue ram = ramCache.get(request.key);
        if (ram != null && (request.ramCacheValidTime < 0 || now - ram.time <= request.ramCacheValidTime)) {
            return ram.value;
        }
        StoredValue stored = table.readValue(request.key);
        if (stored != null) {
            ramCache.put(request.key, stored);
            if (request.storageCacheValidTime < 0 || now - stored.time <= request.storageCacheValidTime) {
                return stored.value;
            }
        }
        if (request.useExpiredCacheForReserve) {
            StoredValue reserve = stored != null ? stored : ram;
            return reserve == null ? null : reserve.value;
        }
        return null;
    }

    public void set(String group, String key, String value) {
        Map<String, String> values = settings.get(group);
        if (values == null) {
            values = new ConcurrentHashMap<>();
            settings.put(group, values);
        }
        values.put(key, value);
    }
}
