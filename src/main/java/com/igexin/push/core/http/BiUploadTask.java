/*
 * Wraps a byte payload in a JSON request for the BI upload service and marks the upload as done
 * when the server's reply carries the expected result value. The request body is built once in the
 * constructor from fixed fields, the type as a string, PushState.reportId and the payload encoded
 * by PayloadCodec. On success a mode-10 task also clears the files directory. A task with
 * shouldSave set updates a database row and records the upload time.
 */
package com.igexin.push.core.http;

import android.content.ContentValues;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.d.TaskScheduler;
import com.igexin.base.codec.PayloadCodec;
import com.igexin.push.cache.net.HttpCallback;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.CoreManager;
import com.igexin.push.core.PushState;
import com.igexin.push.core.storage2.ConfigStore;
import com.igexin.push.core.storage2.BiUploadTimeSaveTask;
import com.igexin.push.db.DbHelper;
import com.igexin.push.util.FileCache;

import org.json.JSONObject;

// Uploads BI data and handles the server's confirmation.
public final class BiUploadTask extends HttpCallback
{
    public static final String EMPTY_STRING = "";

    /**
     * Set only by onResponse after a confirmed reply; it stays false on every other outcome.
     */
    public boolean uploaded;
    private boolean shouldSave = false;
    private int mode;

    /**
     * Public uploads always use mode 10, which makes a successful reply clear the files directory.
     */
    public BiUploadTask(String url, byte[] data) {
        super(url);
        this.mode = 10;
        buildRequest(data, this.mode);
    }

    /**
     * Targets the configured BI service URL and encodes the given type in the body. Mode keeps its
     * default of 0, so files are not cleared on success.
     */
    private BiUploadTask(byte[] data, int type) {
        super(SDKUrlConfig.getBiUploadServiceUrl());
        buildRequest(data, type);
    }

    private void buildRequest(byte[] data, int type) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder._se_v1(EMPTY_STRING).intern(), StringDecoder._se_v1(EMPTY_STRING).intern());
            json.put(StringDecoder._se_v1(EMPTY_STRING).intern(), String.valueOf(type));
            json.put(StringDecoder._se_v1(EMPTY_STRING).intern(), PushState.reportId);
            json.put(StringDecoder._se_v1(EMPTY_STRING).intern(), new String(PayloadCodec.encode(data), StringDecoder._se_v1(EMPTY_STRING).intern()));
            // If building fails, the exception is swallowed and payload is not assigned here.
            this.payload = json.toString().getBytes();
        } catch (Exception e) {
        }
    }

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final void onResponse(byte[] data) throws Exception {
        JSONObject json = new JSONObject(new String(data));
        String resultKey = StringDecoder._se_v1(EMPTY_STRING).intern();
        if (!json.has(resultKey)) {
            return;
        }
        // A missing result key or any other result value leaves uploaded false and does nothing
        // else.
        if (!StringDecoder._se_v1(EMPTY_STRING).intern().equals(json.getString(resultKey))) {
            return;
        }
        this.uploaded = true;
        if (this.mode == 10) {
            FileCache.clearFilesDir();
        }
        if (this.shouldSave) {
            ContentValues contentValues = new ContentValues();
            String[] whereColumns = new String[1];
            whereColumns[0] = StringDecoder._se_v1(EMPTY_STRING).intern();
            contentValues.put(whereColumns[0], StringDecoder._se_v1(EMPTY_STRING).intern());
            DbHelper dbHelper = CoreManager.Holder.getInstance().dbHelper;
            String[] whereArgs = {StringDecoder._se_v1(EMPTY_STRING).intern()};
            dbHelper.update(StringDecoder._se_v1(EMPTY_STRING).intern(), contentValues, whereColumns, whereArgs);
            ConfigStore configStore = ConfigStore.getInstance();
            long currentTimeMillis = System.currentTimeMillis();
            // The save task is scheduled only when the stored time actually changes, so two
            // confirmations in the same millisecond trigger one save.
            if (PushState.lastBiUploadTime != currentTimeMillis) {
                PushState.lastBiUploadTime = currentTimeMillis;
                TaskScheduler.getInstance().submit(new BiUploadTimeSaveTask(configStore), false, true);
            }
        }
    }
}
