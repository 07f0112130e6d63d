/*
 * Base class for a SQLite database whose tables register through addTable, while subclasses supply
 * the file name and schema version. The first open creates the SQLiteOpenHelper, runs each table's
 * createSql when the file is new, and then lets every table load its cache. Later opens reuse the
 * same helper. Tables must be added before the first open, because onCreate and initCache only see
 * the tables present at that point.
 */
package com.getui.gtc.base.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.getui.gtc.base.GtcProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDb {
    private final List<AbstractTable> tables = new ArrayList<>();
    private SQLiteOpenHelper helper;

    public abstract String getDbName();

    public abstract int getVersion();

    public final void addTable(AbstractTable table) {
        tables.add(table);
        // This back-reference lets AbstractTable's query and replace reach open().
        table.db = this;
    }

    final synchronized SQLiteDatabase open() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(GtcProvider.context(), getDbName(), null, getVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (AbstractTable table : tables) {
                        db.execSQL(table.createSql());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            // Getting the database here runs onCreate for a new file before the caches below read
            // from it. initCache calls back into open through query; the lock is reentrant and
            // helper is already set, so that call takes the reuse path.
            SQLiteDatabase database = helper.getWritableDatabase();
            for (AbstractTable table : tables) {
                table.initCache();
            }
            return database;
        }
        return helper.getWritableDatabase();
    }
}
