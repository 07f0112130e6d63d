/*
 * Reads the stored history text and, when any is present, submits it as a byte upload wrapped in a
 * signed HTTP task to the shared scheduler. Any failure is caught and logged, so execute never
 * throws.
 */
package com.igexin.push.cache;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.b.a.d.TaskScheduler;
import com.igexin.logging.LogHelper;
import com.igexin.push.cache.net.SignedHttpTask;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.http.BiUploadTask;
import com.igexin.push.util.FileCache;

final class HistoryUploadTask extends CacheTask {

    final CacheTaskManager owner;

    HistoryUploadTask(CacheTaskManager owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        try {
            String data = FileCache.readHistory();
            // TextUtils.isEmpty covers both null and "", so no request is built when no history is
            // stored.
            if (!TextUtils.isEmpty(data)) {
                BiUploadTask task = new BiUploadTask(SDKUrlConfig.getBiUploadServiceUrl(), data.getBytes());
                TaskScheduler.getInstance().submit(new SignedHttpTask(task), false, true);
            }
        } catch (Throwable e) {
            LogHelper.log(H4c5f673a._se_v1("").intern() + e.toString());
        }
    }
}
