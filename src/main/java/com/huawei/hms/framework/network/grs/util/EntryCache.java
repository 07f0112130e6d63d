/*
 * Process-wide, thread-safe map from ids to cache entries. Each entry records a refresh time and a
 * lifetime and reports whether it is still within that lifetime. getEntry and putEntry only read
 * and write the map; neither checks validity nor removes stale entries, so callers must call
 * isValid themselves.
 */
package com.huawei.hms.framework.network.grs.util;

import android.os.SystemClock;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存条目及其有效期
 */
public class EntryCache {

    private static Map<String, CacheEntry> entries = new ConcurrentHashMap<>(16);

    public static CacheEntry getEntry(String id) {
        String tag = H4c5f673a._se_v1("").intern();
        Logger.v(tag, H4c5f673a._se_v1("").intern() + entries.size());
        CacheEntry cacheEntry = entries.get(id);
        Logger.v(tag, H4c5f673a._se_v1("").intern() + entries.size());
        return cacheEntry;
    }

    public static void putEntry(String id, CacheEntry cacheEntry) {
        String tag = H4c5f673a._se_v1("").intern();
        Logger.v(tag, H4c5f673a._se_v1("").intern() + entries.size());
        entries.put(id, cacheEntry);
        Logger.v(tag, H4c5f673a._se_v1("").intern() + entries.size());
    }

    public static class CacheEntry {

        private long exprSec;
        private long refreshTimeSec;

        public CacheEntry(long expr, long refreshTime) {
            this.exprSec = expr;
            this.refreshTimeSec = refreshTime;
        }

        public boolean isValid() {
            long curTime = SystemClock.elapsedRealtime();
            // Compares against SystemClock.elapsedRealtime, in milliseconds since boot, so both
            // values must use that unit; with refresh 1000 and expr 500 the entry is valid up to
            // elapsed time 1500 inclusive.
            return curTime - refreshTimeSec <= exprSec;
        }
    }
}
