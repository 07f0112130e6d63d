/*
 * Checked exception that a download connection may throw, carrying only a message.
 */
package com.huawei.hms.availableupdate;

public class DownloadException extends Exception {

    public DownloadException(String message) {
        super(message);
    }
}
