/*
 * Mutable description of one download: source URL, expected hash, target file name, total size and
 * progress so far.
 */
package com.huawei.updatesdk.download;

public class DownloadInfo {

    private String url;
    private String hash;
    private String fileName;
    private long totalSize;
    /**
     * Starts at 0 and changes only through setProgress.
     */
    private long progress;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getProgress() {
        return progress;
    }

    /**
     * Takes an int and widens it to long, so the values settable here are limited to the int
     * range.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }
}
