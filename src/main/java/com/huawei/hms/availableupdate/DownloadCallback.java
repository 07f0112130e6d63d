/*
 * Receives download progress as current and total counts with the target file, and a result code
 * for a request along with its parameters.
 */
package com.huawei.hms.availableupdate;

import java.io.File;

public interface DownloadCallback {

    void onDownloadUpdate(int status, int current, int total, File file);

    void onRequestResult(int errCode, DownloadParams params);
}
