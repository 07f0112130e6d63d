/*
 * Helpers shared by the stats caches: a digest of a string, a timestamp written to shared
 * preferences, listing and size checks on files in app-specific external storage, and sending
 * record strings as a broadcast limited to this app's package.
 */
package com.xiaomi.push;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H4c5f673a;

import com.xiaomi.stats.upload.StatsManager;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class StatsHelper {
    private static final String ACTION_UPLOAD = H4c5f673a._se_v1("").intern();
    public static final String EXTRA_RECORDS = H4c5f673a._se_v1("").intern();

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns the digest of the key's UTF-8 bytes under a decoded algorithm name, or null when
     * that algorithm is unavailable; EventFileCache uses the result as the cipher key and skips
     * the record on null.
     */
    public static byte[] digest(String key) {
        try {
            return MessageDigest.getInstance(H4c5f673a._se_v1("").intern()).digest(StringUtils.toUtf8(key));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static void saveTime(Context context, String prefsName, String key) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong(key, System.currentTimeMillis()).apply();
    }

    public static File[] listFiles(Context context, String dir) {
        File files = context.getExternalFilesDir(dir);
        // null when external storage is unavailable or the path is not a directory.
        return files == null ? null : files.listFiles();
    }

    public static boolean isUnderMaxSize(Context context, String path) {
        File file = new File(path);
        // A missing file counts as under the limit. Example: with maxSize 102400, a 102,399-byte
        // file passes and a 102,400-byte file does not. The check comes before a write, so a file
        // can grow past maxSize by the last record appended.
        return !file.exists() || file.length() < StatsManager.getInstance(context).getConfig().maxSize;
    }

    public static void sendRecords(Context context, List<String> records) {
        if (records == null || records.isEmpty()) {
            return;
        }
        // setPackage limits delivery to receivers in this app's own package.
        Intent intent = new Intent(ACTION_UPLOAD).setPackage(context.getPackageName());
        // The list is copied into an ArrayList because putStringArrayListExtra accepts only that
        // type.
        intent.putStringArrayListExtra(EXTRA_RECORDS, new ArrayList<String>(records));
        context.sendBroadcast(intent);
    }
}
