/*
 * Base class for one table in an AbstractDb. Subclasses supply the CREATE statement and the table
 * name, and may override initCache to load rows into memory on the first open. query and replace
 * both go through the owning database's open(), so the table must be registered with addTable
 * first.
 */
package com.getui.gtc.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class AbstractTable {
    /**
     * Set by AbstractDb.addTable and null before that, so any query or replace before registration
     * throws NullPointerException.
     */
    AbstractDb db;

    public abstract String createSql();

    public abstract String getTableName();

    public void initCache() {
    }

    /**
     * Returns the result of open(), which is the helper's writable database.
     */
    public final SQLiteDatabase getReadableDatabase() {
        return db.open();
    }

    public final long replace(String nullColumnHack, ContentValues values) {
        return getReadableDatabase().replace(getTableName(), nullColumnHack, values);
    }

    public final Cursor query(String[] columns, String selection, String[] selectionArgs) {
        return getReadableDatabase().query(getTableName(), columns, selection, selectionArgs, null, null, null);
    }
}
