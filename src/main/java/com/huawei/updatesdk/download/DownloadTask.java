/*
 * Downloads one package over HTTPS on an AsyncTask background thread into a file under the app's
 * storage root, and reports progress and outcome through a Handler. doInBackground registers the
 * task with TaskManager. downloadToFile then opens the destination file, and transferData copies
 * the response, checks the byte count and hash, and posts messages. DownloadHandler turns each
 * message into an intent for EventDispatcher and launches the installer on success. cancelDownload
 * shares the connection and cancelled fields with transferData. It sets the flag so that the
 * outcome is reported as a pause rather than a failure, disconnects, and deletes the storage
 * directory.
 */
package com.huawei.updatesdk.download;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.core.service.context.AppContext;
import com.huawei.updatesdk.intent.wrapper.SafeIntent;
import com.huawei.updatesdk.support.common.log.report.exception.ExceptionLogger;
import com.huawei.updatesdk.util.FileUtils;
import com.huawei.updatesdk.event.EventDispatcher;
import com.huawei.updatesdk.task.TaskManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * Download Task.
 */
public class DownloadTask extends AsyncTask<Void, Void, Void> {

    /**
     * Download handler.
     */
    public static class DownloadHandler extends Handler {

        /**
         * Private, so instances come only from DownloadTask's field initializer; the no-argument
         * Handler constructor binds to the Looper of the thread that constructs the DownloadTask.
         */
        private DownloadHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object obj = msg.obj;
            // Messages whose obj is not a DownloadInfo are dropped silently.
            if (!(obj instanceof DownloadInfo)) {
                return;
            }

            DownloadInfo info = (DownloadInfo) obj;
            Intent intent = new Intent();
            SafeIntent safeIntent =  SafeIntent.of(intent);
            // Success launches the installer and then falls through, so success, pause and failure
            // all end in notifyFinish carrying msg.what.
            switch (msg.what) {
                case MSG_DOWNLOAD_START:
                    long totalSize = info.getTotalSize();
                    intent.putExtra(H4c5f673a._se_v1("").intern(), totalSize);
                    long progress = info.getProgress();
                    intent.putExtra(H4c5f673a._se_v1("").intern(), progress);
                    EventDispatcher.getInstance().notifyStart(safeIntent);
                    break;
                case MSG_DOWNLOAD_SUCCSESS:
                    String path = getStorageDir() + H4c5f673a._se_v1("").intern();
                    InstallLauncher.launchInstaller(AppContext.getInstance().getContext(), path, info.getFileName());
                    // no need to break here
                case MSG_DOWNLOAD_PAUSE:
                case MSG_DOWNLOAD_FAIL:
                    Bundle bundle = new Bundle();
                    int what = msg.what;
                    // The stored code (4 success, 3 pause, 5 failure) is the only way a finish
                    // listener can tell the outcomes apart.
                    bundle.putInt(H4c5f673a._se_v1("").intern(), what);
                    intent.putExtras(bundle);
                    EventDispatcher.getInstance().notifyFinish(safeIntent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Message codes sent as msg.what by notifyProgress and switched on in DownloadHandler.
     */
    private static final int MSG_DOWNLOAD_START = 2;

    private static final int MSG_DOWNLOAD_PAUSE = 3;

    private static final int MSG_DOWNLOAD_SUCCSESS = 4;

    private static final int MSG_DOWNLOAD_FAIL = 5;

    private DownloadInfo downloadInfo;

    private String fileName;

    /**
     * Written by transferData on the worker thread and read by the cancel thread through
     * getConnection.
     */
    private HttpsURLConnection connection;

    private Handler handler = new DownloadHandler();

    /**
     * Read in transferData's finally block to pick MSG_DOWNLOAD_PAUSE over MSG_DOWNLOAD_FAIL.
     */
    private boolean cancelled = false;

    /**
     * fileName stays null when the info has an empty name; it is the name reported in every
     * message.
     */
    public DownloadTask(DownloadInfo info) {
        downloadInfo = info;
        if (!TextUtils.isEmpty(info.getFileName())) {
            fileName = info.getFileName();
        }
    }

    @Override
    public Void doInBackground(Void... params) {
        TaskManager.addTask(this);
        String storageDir = getStorageDir();
        downloadToFile(downloadInfo, storageDir);
        return null;
    }

    /**
     * Cancels the download: marks the task as cancelled, disconnects the
     * running connection and deletes the download directory.
     */
    public void cancelDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag is set only when a connection already exists; a cancel before
                // connecting only deletes the directory.
                if (getConnection(DownloadTask.this) != null) {
                    setCancelled(DownloadTask.this, true);
                    getConnection(DownloadTask.this).disconnect();
                }
                // Removes the whole storage directory, including any partly written file.
                FileUtils.deleteRecursively(new File(getStorageDir()));
            }
        }).start();
    }

    /**
     * After this, notifyProgress drops every message, so no events are dispatched and no installer
     * is launched.
     */
    public void detachHandler() {
        handler = null;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        cancelDownload();
    }

    private void downloadToFile(final DownloadInfo task, final String storageDir) {

        final String streamsCloseError = H4c5f673a._se_v1("").intern();
        final String tag = H4c5f673a._se_v1("").intern();

        // A null task or empty URL returns without sending any message.
        if (task == null || TextUtils.isEmpty(task.getUrl())) {
            return;
        }

        String filePath = storageDir + H4c5f673a._se_v1("").intern();
        File destinationFile = new File(filePath);
        boolean result = false;

        OutputStream out = null;
        try {
            out = new FileOutputStream(destinationFile);
            result = transferData(task, out, filePath);
            // transferData has already posted fail or pause; this only clears the partial
            // download.
            if (!result) {
                FileUtils.deleteRecursively(new File(getStorageDir()));
            }
        } catch (FileNotFoundException e) {
            ExceptionLogger.log(tag, H4c5f673a._se_v1("").intern() + e.toString());
            // This is the only case where downloadToFile itself reports a failure, with progress
            // 0.
            notifyProgress(0, task.getTotalSize(), fileName, MSG_DOWNLOAD_FAIL);
            TaskManager.getRunningTasks().remove(this);
        } catch (Exception ex) {
            ExceptionLogger.log(tag, H4c5f673a._se_v1("").intern() + ex.toString());
        } finally {
            try {
                // closeStreams has usually closed this stream already through its buffered
                // wrapper; closing a FileOutputStream again has no effect.
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                ExceptionLogger.log(tag, streamsCloseError);
            }
        }

    }

    /**
     * Each stream is closed in its own try, so a failure on the input still lets the output close.
     */
    private void closeStreams(InputStream in, OutputStream out) {

        final String tag = H4c5f673a._se_v1("").intern();
        final String streamsCloseError = H4c5f673a._se_v1("").intern();

        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            ExceptionLogger.log(tag, streamsCloseError + e.toString());
        }

        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            ExceptionLogger.log(tag, streamsCloseError + e.toString());
        }
    }

    /**
     * Minimum milliseconds between two progress messages.
     */
    private static final int PROGRESS_INTERVAL = 1000;

    private boolean transferData(final DownloadInfo task, OutputStream out, String filePath) {

        final String tag = H4c5f673a._se_v1("").intern();

        // The expected size comes from DownloadInfo, not from the response headers.
        long totalSize = -1L;
        int status = 200;
        long lastUpdateTime = 0;
        int finished = 0; // 已完成
        BufferedInputStream in = null;
        BufferedOutputStream bufferOut = null;
        boolean result = false;

        try {
            connection = SecureConnector.getInstance().openConnection(task.getUrl());
            if (connection == null) {
                return false;
            }

            connection.connect();

            status = connection.getResponseCode();
            // Only 200 and 206 proceed; any other status returns false, and the finally block
            // reports failure or pause.
            if (HttpURLConnection.HTTP_OK != status
                    && HttpURLConnection.HTTP_PARTIAL != status) {
                return false;
            }

            totalSize = task.getTotalSize();

            in = new BufferedInputStream(connection.getInputStream(), 8192);
            bufferOut = new BufferedOutputStream(out, 8192);

            byte[] buf = new byte[8192];
            int read;
            while ((read = in.read(buf)) != -1) {
                bufferOut.write(buf, 0, read);
                finished += read;

                // lastUpdateTime starts at 0, so the first chunk always reports; later chunks
                // report only once more than 1000 ms have passed since the last report.
                if (Math.abs(System.currentTimeMillis() - lastUpdateTime)
                        > PROGRESS_INTERVAL) {
                    lastUpdateTime = System.currentTimeMillis();

                    // No progress message is sent once the count reaches the total.
                    if (finished != totalSize) {
                        notifyProgress(finished, totalSize,
                                fileName, MSG_DOWNLOAD_START);
                    }
                }
            }

            // Closing flushes the buffer before the file is hashed, and nulling the streams stops
            // the finally block from closing them again.
            closeStreams(in, bufferOut);
            in = null;
            bufferOut = null;

            // notify download is done and successful 通知下载完成并成功
            if (finished == totalSize && totalSize > 0
                    && !TextUtils.isEmpty(task.getHash())) {
                if (task.getHash().equalsIgnoreCase(
                        FileUtils.hashFile(filePath, H4c5f673a._se_v1("").intern()))) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }

            if (result) {
                notifyProgress(finished, totalSize, fileName,
                        MSG_DOWNLOAD_SUCCSESS);
            }
        } catch (Exception e) {
            // The finally block still runs with result false, so an exception after cancelDownload
            // set the flag is reported as a pause.
            ExceptionLogger.log(tag, H4c5f673a._se_v1("").intern() + e.toString());
            return false;
        } finally {
            if (!result) {
                notifyProgress(finished, totalSize, fileName,
                        cancelled ? MSG_DOWNLOAD_PAUSE : MSG_DOWNLOAD_FAIL);
            }
            closeStreams(in, bufferOut);
            // Every path through this method removes the task from the running list and
            // disconnects.
            TaskManager.getRunningTasks().remove(this);
            disconnect();
        }
        return result;
    }

    /**
     * A fresh DownloadInfo snapshot is built for each message; with no handler, nothing is sent.
     */
    private void notifyProgress(int finished, long totalSize, String fileName, int type) {
        DownloadInfo task = new DownloadInfo();
        task.setProgress(finished);
        task.setTotalSize(totalSize);
        task.setFileName(fileName);
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(type, task);
        handler.sendMessage(msg);
    }

    private void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Static accessors let the anonymous cancel thread reach the instance fields; this returns the
     * value just stored.
     */
    public static boolean setCancelled(DownloadTask task, boolean cancel) {
        task.cancelled = cancel;
        return task.cancelled;
    }

    public static HttpsURLConnection getConnection(DownloadTask task) {
        return task.connection;
    }

    /**
     * Returns an empty string when there is no storage root or the directory cannot be created;
     * every getStorageDir call repeats this check and may create the directory.
     */
    private static String ensureStorageDir() {
        String filePath = AppContext.getInstance().getStorageRoot();
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        String dirPath = filePath + H4c5f673a._se_v1("").intern();
        File file = new File(dirPath);
        if (file.exists() || file.mkdirs()) {
            return dirPath;
        } else {
            return "";
        }
    }

    public static String getStorageDir() {
        return ensureStorageDir();
    }

}
