package com.getui.gtc.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.util.log.Logger2;

public final class ConfigStore extends AbstractTable {
    public String clientId;
    public String generatedId;
    public String usageRecord;
    public long lastUsageTime;
    public long lastAppInfoTime;

    @Override
    public String createSql() {
        return "CREATE TABLE IF NOT EXISTS config (id INTEGER PRIMARY KEY, value TEXT)";
    }

    @Override
    public String getTableName() {
        return "config";
    }

    @Override
    public void initCache() {
        Cursor cursor = null;
        try {
            cursor = query(new String[]{"id", "value"}, null, null);
            while (cursor.moveToNext()) {
                String value = cursor.getString(1);
                switch (cursor.getInt(0)) {
                    case 4:
                        clientId = value;
                        break;
                    case 6:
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
            Logger2.warn(t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean update(int id, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("value", value);
            return replace(null, values) != -1;
        } catch (Throwable t) {
            Logger2.warn(t);
            return false;
        }
    }

    public boolean update(int id, long value) {
        return update(id, String.valueOf(value));
    }

    public void setRecord(String record) {
        if (update(7, record)) {
            usageRecord = record;
        }
    }
}
