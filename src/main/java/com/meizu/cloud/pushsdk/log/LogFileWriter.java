/*
 * Appends encoded log lines to a per-date file inside a log directory and prunes old files.
 * Callers must call open before write and close afterwards: open creates the directory and dated
 * file and keeps an appending buffered writer, write encodes each line through LogEncoder, and
 * close flushes and drops the writer.
 */
package com.meizu.cloud.pushsdk.log;

import android.util.Log;

import apkmanager.stringen.v1.H4c5f673a;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

class LogFileWriter {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(H4c5f673a._se_v1("").intern());
    private BufferedWriter writer;

    private final LogEncoder encoder = new LogEncoder(H4c5f673a._se_v1("").intern());

    public LogFileWriter() {}

    public void open(String logDirectory) throws IOException {
        File dir = new File(logDirectory);
        if (!dir.exists()) {
            // If mkdirs fails the directory cannot be used, so open throws and no writer is set.
            if (!dir.mkdirs()) {
                throw new IOException(H4c5f673a._se_v1("").intern()
                        + logDirectory + H4c5f673a._se_v1("").intern());
            }
        }
        String date = dateFormat.format(new Date());
        File activeFile = new File(logDirectory, date + H4c5f673a._se_v1("").intern());
        if (!activeFile.exists()) {
            // Pruning runs only when a new dated file is created, not on every open.
            if (activeFile.createNewFile()) {
                deleteOldFiles(dir);
            } else {
                Log.e(H4c5f673a._se_v1("").intern(),
                        H4c5f673a._se_v1("").intern() + date +
                                H4c5f673a._se_v1("").intern());
            }
        }

        // true opens in append mode, so every batch adds to the same dated file.
        writer = new BufferedWriter(new FileWriter(activeFile, true));
    }

    // Orders files newest first.
    public class FileAgeComparator implements Comparator {
        public int compareModifiedTime(File o1, File o2) {
            // The sign of the long difference maps to -1, 0 or 1 with no narrowing cast; o1
            // modified 5000 ms after o2 gives -1, so o1 sorts first.
            long t = o1.lastModified() - o2.lastModified();
            if (t > 0) {
                return -1;
            } else if (t == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int compare(Object paramObject1, Object paramObject2) {
            return this.compareModifiedTime((File) paramObject1, (File) paramObject2);
        }
    }

    // Keeps only the seven newest log files.
    public void deleteOldFiles(File dir) {
        File[] allFiles = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().endsWith(H4c5f673a._se_v1("").intern());
            }
        });

        // With ten matching files, sorting puts the newest first and indices 7 to 9, the three
        // oldest, are deleted; failed deletes are ignored.
        if (allFiles != null && allFiles.length > 7) {
            Arrays.sort(allFiles, new FileAgeComparator());

            for (int i = 7; i < allFiles.length; i++) {
                allFiles[i].delete();
            }
        }
    }

    public void write(String prefixText, String tag, String message) throws IOException {
        // With no open writer the line is dropped silently.
        if (writer != null) {
            String filteredMessage = prefixText + tag + H4c5f673a._se_v1("").intern() + message;
            // getBytes uses the platform default charset before encoding, and a separator follows
            // each encoded line.
            writer.write(encoder.encode(filteredMessage.getBytes()));
            writer.write(H4c5f673a._se_v1("").intern());
        }
    }

    public void close() throws IOException {
        if (writer != null) {
            writer.flush();
            writer.close();
            // Clearing the field makes a second close, or a write before the next open, do
            // nothing.
            writer = null;
        }
    }
}
