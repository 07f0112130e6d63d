/*
 * Record cache contract for events, adding a setter for the buffer map of record lists keyed by
 * string, which EventFileCache fills by record type.
 */
package com.xiaomi.stats.cache;

import com.xiaomi.stats.model.BaseRecord;

import java.util.ArrayList;
import java.util.HashMap;

public interface EventCache extends RecordCache {
    void setEventRecords(HashMap<String, ArrayList<BaseRecord>> records);
}
