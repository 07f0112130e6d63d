/*
 * Stores config rows, each an integer id with a string value, in one table and mirrors selected
 * ids in public fields. initCache fills those fields from every row on the first open. setRecord
 * writes id 7 and updates its field only when the write succeeds, while the other update and save
 * calls leave the cached fields alone.
 */
package com.getui.gtc.database;

import android.content.ContentValues;
import android.database.Cursor;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.util.log.GtcLogger;

public final class ConfigStore extends AbstractTable {
    public String clientId;
    public String generatedId;
    public String usageRecord;
    public long lastUsageTime;
    public long lastAppInfoTime;

    @Override
    public String createSql() {
        return H4c5f673a._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return H4c5f673a._se_v1("").intern();
    }

    @Override
    public void initCache() {
        Cursor cursor = null;
        try {
            // Reads two columns: column 0 is the integer id and column 1 is the string value.
            cursor = query(new String[]{H4c5f673a._se_v1("").intern(),
                    H4c5f673a._se_v1("").intern()}, null, null);
            while (cursor.moveToNext()) {
                String value = cursor.getString(1);
                // Ids with no matching field are skipped; for example, a row (6, "1000") sets
                // lastUsageTime to 1000.
                switch (cursor.getInt(0)) {
                    case 4:
                        clientId = value;
                        break;
                    case 6:
                        // A non-numeric value throws NumberFormatException, which the catch below
                        // logs. This ends the scan, so later rows are not loaded.
                        lastUsageTime = Long.parseLong(value);
                        break;
                    case 7:
                        usageRecord = value;
                        break;
                    case 9:
                        generatedId = value;
                        break;
                    case 15:
                        lastAppInfoTime = Long.parseLong(value);
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable t) {
            GtcLogger.warn(t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean update(int id, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put(H4c5f673a._se_v1("").intern(), id);
            values.put(H4c5f673a._se_v1("").intern(), value);
            // replace returns -1 on failure, which maps to false, and a thrown exception also
            // gives false.
            return replace(null, values) != -1;
        } catch (Throwable t) {
            GtcLogger.warn(t);
            return false;
        }
    }

    /**
     * Stores a long as decimal text, which initCache parses back with Long.parseLong.
     */
    public boolean update(int id, long value) {
        return update(id, String.valueOf(value));
    }

    public boolean save(int id, String value) {
        return update(id, value);
    }

    public void setRecord(String record) {
        // The field changes only after a successful write, so this path never sets it without a
        // stored row.
        if (update(7, record)) {
            usageRecord = record;
        }
    }
}
