/*
 * Acts as a static holder for the application Context, which is captured when Android creates this
 * ContentProvider; other classes read it through context(). Every data operation is empty: query,
 * getType and insert return null, and delete and update report zero rows.
 */
package com.getui.gtc.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

public final class GtcProvider extends ContentProvider {
    /**
     * Null until onCreate or setContext runs; CommonUtil.isMainProcess checks for this null.
     */
    private static Context context;

    public static Context context() {
        return context;
    }

    public static void setContext(Context context) {
        // Stores the application context rather than the one passed in, and a null argument throws
        // NullPointerException here.
        GtcProvider.context = context.getApplicationContext();
    }

    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        setContext(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
