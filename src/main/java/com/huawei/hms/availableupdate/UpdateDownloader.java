/*
 * Downloads an update package for a package name into a local file and reports progress and
 * outcome to a DownloadCallback as integer status codes. request checks the parameters, external
 * storage, the target path and free space, then calls download. download loads the package's
 * stored record from UpdateInfoStore and either verifies a finished file, resumes at the saved
 * offset, or starts a new record. The stream from createProgressStream writes the bytes, saves the
 * running count back to the store and throttles progress callbacks. Every callback goes through
 * the synchronized notifyListener, so once cancel clears the listener, later reports are dropped.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.update.provider.UpdateProvider;
import com.huawei.hms.utils.Checker;
import com.huawei.hms.utils.FileUtil;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

public class UpdateDownloader implements Downloader {
    public final Context context;
    public final DownloadConnection httpConnection;
    public DownloadCallback listener;
    /**
     * Set by request from the package name, then read by download, the hash checks and every
     * callback; it is null until request reaches that step.
     */
    public File targetFile;
    public final UpdateInfoStore infoStore;

    public UpdateDownloader(Context context) {
        this.httpConnection = new HttpDownloader();
        this.infoStore = new UpdateInfoStore();
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return this.context;
    }

    @Override // com.huawei.hms.availableupdate.Downloader
    public void cancel() {
        HMSLog.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        // The listener is cleared before the connection is cancelled, so statuses produced while
        // the transfer unwinds reach no callback.
        setListener(null);
        this.httpConnection.cancel();
    }

    /**
     * Synchronized with setListener so that a listener cleared by cancel on another thread is not
     * called afterwards; with no listener the report is dropped.
     */
    public final synchronized void notifyListener(int status, int current, int total) {
        if (this.listener != null) {
            this.listener.onDownloadUpdate(status, current, total, this.targetFile);
        }
    }

    public final synchronized void setListener(DownloadCallback downloadCallback) {
        this.listener = downloadCallback;
    }

    @Override // com.huawei.hms.availableupdate.Downloader
    public void request(DownloadCallback downloadCallback, DownloadParams downloadParams) {
        Checker.checkNonNull(downloadCallback, H4c5f673a._se_v1("").intern());
        String tag = H4c5f673a._se_v1("").intern();
        HMSLog.i(tag, H4c5f673a._se_v1("").intern());
        // The callback is stored before any validation so that each failure below can be reported
        // through it.
        setListener(downloadCallback);
        if (downloadParams == null || !downloadParams.isValid()) {
            HMSLog.e(tag, H4c5f673a._se_v1("").intern());
            notifyListener(2201, 0, 0);
            return;
        }
        String externalStorageState = Environment.getExternalStorageState();
        // Any storage state other than the expected one is reported as 2204 before any file is
        // touched.
        if (!H4c5f673a._se_v1("").intern().equals(externalStorageState)) {
            HMSLog.e(tag, H4c5f673a._se_v1("").intern());
            notifyListener(2204, 0, 0);
            return;
        }
        String packageName = downloadParams.packageName;
        if (TextUtils.isEmpty(packageName)) {
            HMSLog.e(tag, H4c5f673a._se_v1("").intern());
            notifyListener(2201, 0, 0);
            return;
        }
        this.targetFile = UpdateProvider.getLocalFile(this.context, packageName + H4c5f673a._se_v1("").intern());
        if (this.targetFile == null) {
            HMSLog.e(tag, H4c5f673a._se_v1("").intern());
            notifyListener(2204, 0, 0);
            return;
        }
        File parentFile = this.targetFile.getParentFile();
        // mkdirs returns false when the directory already exists, so the isDirectory test keeps an
        // existing folder from counting as a failure.
        if (parentFile == null || (!parentFile.mkdirs() && !parentFile.isDirectory())) {
            HMSLog.e(tag, H4c5f673a._se_v1("").intern());
            notifyListener(2201, 0, 0);
        } else if (parentFile.getUsableSpace() < downloadParams.size * 3) {
            HMSLog.e(tag, H4c5f673a._se_v1("").intern());
            notifyListener(2203, 0, 0);
        } else {
            try {
                download(downloadParams);
            } catch (DownloadException e) {
                HMSLog.w(tag, H4c5f673a._se_v1("").intern());
                notifyListener(2101, 0, 0);
            }
        }
    }

    /**
     * Public and callable without request, so it repeats the package name check; targetFile must
     * already have been set by request.
     */
    public void download(DownloadParams downloadParams) throws DownloadException {
        String tag = H4c5f673a._se_v1("").intern();
        HMSLog.i(tag, H4c5f673a._se_v1("").intern());
        RandomAccessFileOutputStream randomAccessFileOutputStream = null;
        try {
            String packageName = downloadParams.packageName;
            if (TextUtils.isEmpty(packageName)) {
                HMSLog.e(tag, H4c5f673a._se_v1("").intern());
                notifyListener(2201, 0, 0);
            } else {
                this.infoStore.load(getContext(), packageName);
                // A stored record with the same url, size and hash means an earlier attempt
                // exists; otherwise the record is replaced and a new stream is written without
                // seeking.
                if (this.infoStore.matches(downloadParams.url, downloadParams.size, downloadParams.hash)) {
                    // When getRetryCount equals getVersionCode the file is treated as finished: a
                    // matching hash reports 2000 with no network call, otherwise the record is
                    // reset and the download starts over.
                    if (this.infoStore.getRetryCount() == this.infoStore.getVersionCode()) {
                        if (FileUtil.verifyHash(downloadParams.hash, this.targetFile)) {
                            notifyListener(2000, 0, 0);
                            return;
                        }
                        this.infoStore.setInfo(downloadParams.url, downloadParams.size, downloadParams.hash);
                        randomAccessFileOutputStream = createProgressStream(this.targetFile, downloadParams.size, packageName);
                    } else {
                        randomAccessFileOutputStream = createProgressStream(this.targetFile, downloadParams.size, packageName);
                        // Resumes writing at the saved offset; the progress stream's counter
                        // starts from the same stored value.
                        randomAccessFileOutputStream.seekTo(this.infoStore.getRetryCount());
                    }
                } else {
                    this.infoStore.setInfo(downloadParams.url, downloadParams.size, downloadParams.hash);
                    randomAccessFileOutputStream = createProgressStream(this.targetFile, downloadParams.size, packageName);
                }
                int download = this.httpConnection.download(downloadParams.url, randomAccessFileOutputStream, this.infoStore.getRetryCount(), this.infoStore.getVersionCode(), this.context);
                // Accepts 200 for a full body and 206 for a partial one; either way the hash of
                // the whole file decides between 2000 and 2202.
                if (download == HttpURLConnection.HTTP_OK || download == HttpURLConnection.HTTP_PARTIAL) {
                    if (FileUtil.verifyHash(downloadParams.hash, this.targetFile)) {
                        notifyListener(2000, 0, 0);
                    } else {
                        notifyListener(2202, 0, 0);
                    }
                    return;
                }
                // Any other response code is logged with the code appended and reported as 2201.
                HMSLog.e(tag, H4c5f673a._se_v1("").intern() + download);
                notifyListener(2201, 0, 0);
            }
        } catch (IOException e) {
            HMSLog.e(tag, H4c5f673a._se_v1("").intern() + e.getMessage());
            notifyListener(2201, 0, 0);
        } finally {
            // Runs on every exit, including the early 2000 return and the IOException path, so the
            // connection and file stream get closed.
            this.httpConnection.close();
            IOUtils.closeQuietly(randomAccessFileOutputStream);
        }
    }

    /**
     * Returns a file stream whose writes keep a running byte count, save it through saveRetryCount
     * under the package name and send 2100 progress callbacks with that count and the size.
     */
    public final RandomAccessFileOutputStream createProgressStream(File file, int size, String packageName) throws IOException {
        return new RandomAccessFileOutputStream(file, size) {
            // Starts at the saved offset so the count continues across resumed downloads.
            public int bytesWritten = UpdateDownloader.this.infoStore.getRetryCount();
            public long lastReportTime = 0;

            @Override // com.huawei.hms.availableupdate.RandomAccessFileOutputStream
            public void write(byte[] buffer, int offset, int length) throws IOException {
                super.write(buffer, offset, length);
                this.bytesWritten += length;
                // Progress is only reported up to 200 MiB
                if (this.bytesWritten <= 209715200) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Throttles reports to about one per second; lastReportTime starting at 0
                    // makes the first write report at once, and abs also covers a clock moved
                    // backwards.
                    if (Math.abs(currentTimeMillis - this.lastReportTime) > 1000) {
                        this.lastReportTime = currentTimeMillis;
                        reportProgress(this.bytesWritten);
                    }
                    // The write that reaches the size also reports regardless of the throttle;
                    // with size 5000 and 1000-byte writes all within one second, only the first
                    // and fifth writes report.
                    if (this.bytesWritten == size) {
                        reportProgress(this.bytesWritten);
                    }
                }
            }

            public final void reportProgress(int bytes) {
                // The count is saved before the listener hears of it, so the stored resume offset
                // is at least as recent as the progress reported.
                UpdateDownloader.this.infoStore.saveRetryCount(UpdateDownloader.this.getContext(), bytes, packageName);
                UpdateDownloader.this.notifyListener(2100, bytes, size);
            }
        };
    }
}
