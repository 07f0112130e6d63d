/*
 * Cleans the image cache directory: release deletes files older than one day, and cleanUp deletes
 * the directory itself.
 */
package com.igexin.push.core;

import java.io.File;

public class ResourceManager {

    /**
     * 86400000 ms is 24 hours.
     */
    private static final long MAX_AGE = 86400000L;
    private static final ResourceManager INSTANCE = new ResourceManager();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        File[] files = PushState.imageCacheDir == null ? null : new File(PushState.imageCacheDir).listFiles();
        // listFiles returns null when the path is missing or is not a directory, and then nothing
        // is deleted.
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (now - file.lastModified() > MAX_AGE) {
                file.delete();
            }
        }
    }

    public void cleanUp() {
        if (PushState.imageCacheDir != null) {
            new File(PushState.imageCacheDir).delete();
        }
    }
}
