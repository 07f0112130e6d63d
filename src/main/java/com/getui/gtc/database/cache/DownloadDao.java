/*
 * Stores a time and a count for each name in one table built on AbstractTable. update writes all
 * three values in one replace call, and getCount and getTime each read a single column of the row
 * that matches a name.
 */
package com.getui.gtc.database.cache;

import android.content.ContentValues;
import android.database.Cursor;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.db.AbstractTable;

public final class DownloadDao extends AbstractTable {

    @Override
    public String createSql() {
        return H4c5f673a._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return H4c5f673a._se_v1("").intern();
    }

    /**
     * Narrows the stored long to int, so a stored count above the int range wraps around.
     */
    public int getCount(String name) {
        return (int) read(name, H4c5f673a._se_v1("").intern());
    }

    public long getTime(String name) {
        return read(name, H4c5f673a._se_v1("").intern());
    }

    public void update(String name, long time, int count) {
        ContentValues values = new ContentValues();
        values.put(H4c5f673a._se_v1("").intern(), name);
        values.put(H4c5f673a._se_v1("").intern(), time);
        values.put(H4c5f673a._se_v1("").intern(), count);
        replace(null, values);
    }

    private long read(String name, String column) {
        // The name is passed as a bound selection argument, and String.valueOf turns a null name
        // into the text "null".
        Cursor cursor = query(new String[]{column}, H4c5f673a._se_v1("").intern(), new String[]{String.valueOf(name)});
        try {
            // Returns 0 when no row matches, so an unknown name reads as count 0 and time 0.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            // Closing in finally releases the cursor even when getLong throws.
            cursor.close();
        }
    }
}
