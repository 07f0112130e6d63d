/*
 * Declares three callbacks: loadAll and saveAll each receive an SQLiteDatabase, and flushPending
 * takes no arguments.
 */
package com.igexin.push.core.storage2;

import android.database.sqlite.SQLiteDatabase;

public interface DbCallback {

    void loadAll(SQLiteDatabase db);

    void saveAll(SQLiteDatabase db);

    void flushPending();
}
