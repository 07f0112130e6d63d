/*
 * Opens the push database at schema version 1 through SQLiteOpenHelper. It exposes query, delete
 * and update helpers that turn an array of column names into a WHERE clause with where, while the
 * caller's args supply the bound values in order.
 */
package com.igexin.push.db;

import apkmanager.stringen.v1.H4c5f673a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    private static final String NAME = H4c5f673a._se_v1("").intern();

    public DbHelper(Context context) {
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Builds the clause by writing each column followed by a fixed suffix, with a joiner before
     * every column except the first. For ["a","b"] the result is "a"+suffix+joiner+"b"+suffix. A
     * null or empty array gives null, which SQLiteDatabase reads as no WHERE clause, so delete and
     * update then touch every row.
     */
    private static String where(String[] columns) {
        if (columns == null || columns.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String column : columns) {
            if (sb.length() > 0) {
                sb.append(H4c5f673a._se_v1("").intern());
            }
            sb.append(column).append(H4c5f673a._se_v1("").intern());
        }
        return sb.toString();
    }

    /**
     * Here columns names the filter columns, not the projection: the projection is null, so every
     * column comes back. The number of args must match the placeholders in the built clause.
     */
    public Cursor query(String table, String[] columns, String[] args, String orderBy) {
        return getReadableDatabase().query(table, null, where(columns), args, null, null, orderBy);
    }

    public int delete(String table, String[] columns, String[] args) {
        return getWritableDatabase().delete(table, where(columns), args);
    }

    public int update(String table, ContentValues values, String[] columns, String[] args) {
        return getWritableDatabase().update(table, values, where(columns), args);
    }
}
