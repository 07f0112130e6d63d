/*
 * Connection used for a download: download takes a URL, an output stream, an offset, a length and
 * a context and returns an int, while cancel and close act on the connection.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

public interface DownloadConnection {

    void close();

    void cancel();

    int download(String url, OutputStream output, int offset, int length, Context context)
            throws IOException, DownloadException;
}
