/*
 * Appends text lines to one file while enabled, with a Builder that sets the path and the starting
 * switch. Each log call opens the file in append mode, writes the line and a newline, and closes
 * it again, so nothing stays open between calls. A builder that never sets a path or never enables
 * logging yields a logger that writes nothing.
 */
package com.igexin.base.api;

import java.io.File;
import java.io.FileWriter;

public final class Logger {

    private final String path;
    /**
     * Volatile so enableLog from any thread takes effect on the next log call.
     */
    private volatile boolean enabled;

    private Logger(Builder builder) {
        this.path = builder.path;
        this.enabled = builder.enabled;
    }

    public void enableLog(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void log(String line) {
        // With logging off or no path, the call returns before touching the file system.
        if (!enabled || path == null) {
            return;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // Missing parent directories are created first so the FileWriter can open the file.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // I/O errors are swallowed, so a failed write loses only that line.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line);
            writer.write('\n');
        } catch (Exception ignored) {
        }
    }

    public static final class Builder {
        private String path;
        private boolean enabled;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder enableLog(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Logger build() {
            return new Logger(this);
        }
    }
}
