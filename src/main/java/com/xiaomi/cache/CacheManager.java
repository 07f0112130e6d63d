/*
 * Adds to the record cache contract a setter for performance records grouped under two string
 * keys.
 */
package com.xiaomi.cache;

import com.xiaomi.stats.cache.RecordCache;
import com.xiaomi.stats.model.BaseRecord;

import java.util.HashMap;

public interface CacheManager extends RecordCache {
    void setPerfRecords(HashMap<String, HashMap<String, BaseRecord>> records);
}
