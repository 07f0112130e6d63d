/*
 * Background task that queries a content URI and reads one named column from the first row of the
 * result. It passes that value to OtaUpdateManager as the file path. It also stores the value in
 * CacheStore under the given key, together with the current time. The read value is returned, or
 * null if the path is empty, the cursor is null or empty, or the query fails before reading.
 */
package com.huawei.updatesdk.cache;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.support.common.log.report.exception.ExceptionLogger;
import com.huawei.updatesdk.core.service.context.AppContext;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;
import com.huawei.updatesdk.service.storage.CacheStore;

public class UriQueryTask extends AsyncTask<Void, Void,
        String> {

    /**
     * Parsed with Uri.parse in doInBackground; the constructor does no checking.
     */
    private String filePath;
    private String cacheKey;

    public UriQueryTask(String uri, String key) {
        this.filePath = uri;
        cacheKey = key;
    }

    @Override
    public String doInBackground(Void... params) {
        final String TAG = H4c5f673a._se_v1("").intern();
        // A null or empty path returns null without touching the content resolver.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        Uri uri = Uri.parse(filePath);
        String result = null;
        Cursor cursor = null;
        try {
            cursor = AppContext.getInstance().getContext()
                    .getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read; an empty cursor makes moveToFirst false, so the task
                // logs and returns null.
                if (cursor.moveToFirst()) {
                    // The column value may itself be null, and it is still passed on and cached as
                    // is.
                    result = cursor.getString(cursor.getColumnIndex(H4c5f673a._se_v1("").intern()));
                    OtaUpdateManager.getInstance().setFilePath(result);
                    // The timestamp is written before the value, both under the same cacheKey.
                    CacheStore.getInstance().setCacheTime(cacheKey, System.currentTimeMillis());
                    CacheStore.getInstance().setCacheValue(cacheKey, result);
                } else {
                    UpdateLog.error(TAG, H4c5f673a._se_v1("").intern());
                }
            } else {
                UpdateLog.error(TAG, H4c5f673a._se_v1("").intern());
            }

        } catch (Exception e) {
            UpdateLog.error(TAG, H4c5f673a._se_v1("").intern() + e.toString());
        } finally {
            // Runs on every path so the cursor is closed; a failure while closing is only logged.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    ExceptionLogger.log(TAG, H4c5f673a._se_v1("").intern());
                }
            }
        }
        return result;
    }
}
