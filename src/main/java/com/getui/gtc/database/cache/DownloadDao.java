package com.getui.gtc.database.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.getui.gtc.base.db.AbstractTable;

public final class DownloadDao extends AbstractTable {

    @Override
    public String createSql() {
        return "CREATE TABLE IF NOT EXISTS download (name TEXT PRIMARY KEY, time INTEGER, count INTEGER)";
    }

    @Override
    public String getTableName() {
        return "download";
    }

    public int getCount(String name) {
        return (int) read(name, "count");
    }

    public long getTime(String name) {
        return read(name, "time");
    }

    public void update(String name, long time, int count) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("time", time);
        values.put("count", count);
        replace(null, values);
    }

    private long read(String name, String column) {
        Cursor cursor = query(new String[]{column}, "name = ?", new String[]{String.valueOf(name)});
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
        }
    }
}
