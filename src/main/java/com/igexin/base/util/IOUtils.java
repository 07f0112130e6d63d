/*
 * Closes a Closeable quietly: null is ignored and any exception from close is discarded.
 */
package com.igexin.base.util;

import java.io.Closeable;

public final class IOUtils {

    private IOUtils() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
