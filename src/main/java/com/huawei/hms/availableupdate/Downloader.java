/*
 * Starts a request for the given params that reports through a callback, and can cancel it.
 */
package com.huawei.hms.availableupdate;

public interface Downloader {

    void request(DownloadCallback callback, DownloadParams params);

    void cancel();
}
