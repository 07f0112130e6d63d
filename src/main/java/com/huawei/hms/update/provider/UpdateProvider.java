/*
 * Exposes files read-only through a content provider. One shared CacheFileResolver maps each URI
 * to a File. Both onCreate and getLocalFile point that resolver at the application context before
 * using it. Only openFile and getType give real answers: query returns null, and insert, delete
 * and update throw.
 */
package com.huawei.hms.update.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.availableupdate.CacheFileResolver;

import java.io.File;
import java.io.FileNotFoundException;

// Serves the downloaded update files, whose content URIs CacheFileResolver makes, to the installer.
public class UpdateProvider extends ContentProvider {

    /**
     * Static, so every provider instance and getLocalFile share this resolver and whatever context
     * was last set on it.
     */
    private static final CacheFileResolver RESOLVER = new CacheFileResolver();

    public static File getLocalFile(Context context, String name) {
        // Sets the context on the shared resolver before each lookup, so this lookup does not wait
        // for onCreate to have run.
        RESOLVER.setContext(context.getApplicationContext());
        return RESOLVER.resolveFile(name);
    }

    @Override
    public boolean onCreate() {
        RESOLVER.setContext(getContext().getApplicationContext());
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // A null result means no file matches the URI. That case becomes a FileNotFoundException
        // carrying the URI text.
        File file = RESOLVER.toFile(uri);
        if (file == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        // Always opens the file read-only and ignores the requested mode, so callers can never
        // write through this provider.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Returns the same fixed type string for every URI.
        return H4c5f673a._se_v1("").intern();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Callers get no cursor, because this provider only serves file contents.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are rejected, as are the delete and update calls below; the provider only serves
        // files that already exist.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
