/*
 * Downloads a URL into a file on a pool thread, with stop and resume. download() stores a fresh
 * token in running and sets status 2, and the worker copies bytes only while running still holds
 * that token. finish() records the outcome only for the token's own run. stop() clears running,
 * which ends the worker's loop at its next chunk, and sets status 3, from which the next
 * download() continues from the file's length.
 */
package com.tencent.bugly.beta.download;

import apkmanager.stringen.v1.H4c5f673a;

import com.tencent.bugly.proguard.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {

    // 0 new, 1 complete, 2 downloading, 3 stopped, 4 failed
    private volatile int status;
    /**
     * Identity of the current run, null when none is active; a newer download() or a stop()
     * replaces it, so an older worker's writes and results are dropped.
     */
    private volatile Object running;
    private final String downloadUrl;
    private final File saveFile;
    private final String md5;

    public DownloadTask(String downloadUrl, File saveFile, String md5) {
        this.downloadUrl = downloadUrl;
        this.saveFile = saveFile;
        this.md5 = md5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getStatus() {
        return status;
    }

    public File getSaveFile() {
        return saveFile;
    }

    public String getMD5() {
        return md5;
    }

    // Downloads to the save file, going on from its end after a stop.
    public synchronized void download() {
        final Object token = new Object();
        // Resume is decided before status is overwritten; only a stopped task whose file exists
        // resumes.
        final boolean resume = status == 3 && saveFile.exists();
        running = token;
        status = 2;
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
                    if (resume) {
                        connection.setRequestProperty(
                                H4c5f673a._se_v1("").intern(),
                                H4c5f673a._se_v1("").intern() + saveFile.length()
                                        + H4c5f673a._se_v1("").intern());
                    }
                    // The header above carries the bytes already saved. Only a 206 answer makes
                    // the write append; any other code rewrites the file from its start, so a
                    // server that ignores the header still yields a whole file.
                    boolean append = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(saveFile, append)) {
                        byte[] buffer = new byte[8192];
                        int count;
                        // Checked before each write, so after stop() only the chunk already read
                        // is dropped; the loop ends and finish() sees another token, leaving
                        // status 3 in place.
                        while ((count = in.read(buffer)) != -1 && running == token) {
                            out.write(buffer, 0, count);
                        }
                    }
                    finish(token, 1);
                } catch (IOException e) {
                    finish(token, 4);
                }
            }
        });
    }

    private synchronized void finish(Object token, int result) {
        // Keeps a superseded or stopped worker from overwriting the state of a newer run or of a
        // stop.
        if (running == token) {
            running = null;
            status = result;
        }
    }

    public synchronized void stop() {
        // Only a downloading task can be stopped; in any other state nothing changes.
        if (status == 2) {
            running = null;
            status = 3;
        }
    }
}
