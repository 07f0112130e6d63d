/*
 * Closes a stream while skipping null and swallowing IOException, so cleanup code never raises
 * IOException. Runtime exceptions still propagate.
 */
package com.huawei.hms.utils;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
