/*
 * Common cache contract: add a record, write buffered records with flush, and send stored ones
 * with uploadPending.
 */
package com.xiaomi.stats.cache;

import com.xiaomi.stats.model.BaseRecord;

public interface RecordCache {
    void addRecord(BaseRecord record);

    void flush();

    void uploadPending();
}
