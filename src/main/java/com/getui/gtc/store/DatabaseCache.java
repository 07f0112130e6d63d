/*
 * Reads one encrypted value from a local SQLite database and returns it as a string, or null when
 * the database file is absent, no row matches, or any step fails. readFromDatabase first checks
 * that the database file exists. It then lazily builds the shared DbHelper, reads a single column
 * from the first matching row and decrypts that blob with a key derived from the package name. The
 * helper's create and upgrade hooks are empty, so the schema is whatever already exists on disk.
 */
package com.getui.gtc.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.util.crypto.Decryptor;
import com.getui.gtc.util.security.CryptoHelper;
import com.getui.gtc.util.log.GtcLogger;

public final class DatabaseCache {
    /**
     * Built by the first call that finds the database file and reused after that; creation is not
     * synchronized.
     */
    private static DbHelper dbHelper;

    public static final class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context) {
            // Opens the named database at schema version 5 with the default cursor factory.
            super(context, H4c5f673a._se_v1("").intern(), null, 5);
        }

        @Override
        public final void onCreate(SQLiteDatabase database) {
        }

        @Override
        public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }

    public static String readFromDatabase(Context context) {
        // Checking the file first keeps getReadableDatabase from creating an empty database when
        // none exists yet.
        if (!context.getDatabasePath(H4c5f673a._se_v1("").intern()).exists()) {
            return null;
        }
        if (dbHelper == null) {
            dbHelper = new DbHelper(context);
        }
        SQLiteDatabase readableDatabase = null;
        Cursor cursor = null;
        try {
            readableDatabase = dbHelper.getReadableDatabase();
            // Selects one column with a one-argument where clause; only the first returned row is
            // used.
            cursor = readableDatabase.query(H4c5f673a._se_v1("").intern(), new String[]{H4c5f673a._se_v1("").intern()}, H4c5f673a._se_v1("").intern(), new String[]{H4c5f673a._se_v1("").intern()}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                byte[] blob = cursor.getBlob(0);
                if (blob != null) {
                    // The stored value is encrypted with a key derived from the package name.
                    return new String(Decryptor.decrypt(blob, CryptoHelper.deriveKey(context.getPackageName())));
                }
            }
            return null;
        } catch (Exception e) {
            GtcLogger.log(e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (readableDatabase != null) {
                readableDatabase.close();
            }
        }
    }
}
