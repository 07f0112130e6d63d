/*
 * IO helpers that close a resource without passing on IOException, and create a file together with
 * its missing parent directories.
 */
package com.xiaomi.push;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    public static void createFileIfMissing(File file) throws IOException {
        if (!file.exists()) {
            // Parent directories are created first because createNewFile fails when they are
            // missing; the boolean results of both calls are not checked.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
    }
}
