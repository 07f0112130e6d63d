/*
 * Keeps in-memory copies of a config table's rows in three per-key maps: two long values and an
 * int flag. Writes go to the table through replace, and the maps change only when replace does not
 * return -1, so a failed write leaves the cached value as it was. initCache fills the maps from
 * every row, while the getters read only the maps. A key that neither initCache nor a put has
 * loaded therefore reads back as 0.
 */
package com.getui.gtc.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.util.log.GtcLogger;

public class ConfigCacheTable extends AbstractTable {
    /**
     * Keyed by the int row key; the getter turns a missing entry into 0 rather than returning
     * null.
     */
    private SparseArray<Long> firstValues = new SparseArray<>();

    private SparseArray<Long> secondValues = new SparseArray<>();

    /**
     * SparseIntArray.get returns 0 for a missing key, so an unset flag cannot be told apart from a
     * stored 0.
     */
    private SparseIntArray flags = new SparseIntArray();

    public final long getFirstValue(int key) {
        Long result = firstValues.get(key);
        return result == null ? 0L : result;
    }

    public final void putFirstValue(int key, long value) {
        ContentValues values = new ContentValues();
        values.put(H4c5f673a._se_v1("").intern(), key);
        // The long is stored as its decimal string, so 1500L becomes "1500", and initCache turns
        // it back into a long with Long.parseLong.
        String s = String.valueOf(value);
        values.put(H4c5f673a._se_v1("").intern(), s);
        // Example: if putFirstValue(3, 1500) gets -1 from replace, firstValues is untouched, and
        // getFirstValue(3) still returns the earlier value or 0.
        if (replace(null, values) != -1L) {
            firstValues.put(key, value);
        }
    }

    /**
     * Writes the key, the value string and the flag in one replace; unlike putFirstValue, it
     * updates the second-value and flag maps and never touches firstValues.
     */
    public final void putValues(int key, long value, int flag) {
        ContentValues values = new ContentValues();
        values.put(H4c5f673a._se_v1("").intern(), key);
        String s = String.valueOf(value);
        values.put(H4c5f673a._se_v1("").intern(), s);
        values.put(H4c5f673a._se_v1("").intern(), flag);

        if (replace(null, values) != -1L) {
            secondValues.put(key, value);
            flags.put(key, flag);
        }
    }

    public final long getSecondValue(int key) {
        Long result = secondValues.get(key);
        return result == null ? 0L : result;
    }

    public final int getFlag(int type) {
        return flags.get(type);
    }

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
        String flagColumn = H4c5f673a._se_v1("").intern();
        String secondColumn = H4c5f673a._se_v1("").intern();
        String firstColumn = H4c5f673a._se_v1("").intern();
        String idColumn = H4c5f673a._se_v1("").intern();

        Cursor cursor = null;

        try {
            cursor = query(new String[]{idColumn, firstColumn, secondColumn, flagColumn}, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(idColumn));

                    try {
                        // Each value column is parsed in its own try, so a null or non-numeric
                        // string skips only that field for this row and the other maps are still
                        // filled.
                        long firstValue = Long.parseLong(cursor.getString(cursor.getColumnIndex(firstColumn)));
                        firstValues.put(id, firstValue);
                    } catch (Exception ignore) {
                    }

                    try {
                        long secondValue = Long.parseLong(cursor.getString(cursor.getColumnIndex(secondColumn)));
                        secondValues.put(id, secondValue);
                    } catch (Exception ignore) {
                    }

                    // The flag read has no guard of its own; an exception here falls to the outer
                    // catch, which logs it and stops loading the remaining rows.
                    int status = cursor.getInt(cursor.getColumnIndex(flagColumn));
                    flags.put(id, status);
                }
            }
        } catch (Exception e) {
            GtcLogger.logException(e);
        } finally {
            // The cursor is closed in finally whether the loop finishes or is cut short by an
            // exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
