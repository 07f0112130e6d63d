/*
 * Collects log lines in a lock-guarded in-memory list and writes them in batches to a dated file
 * through LogFileWriter. Each logging method may echo to logcat, then, holding the list's lock,
 * arms a delayed flush if the list is empty, appends a LogEntry and forces a flush once the list
 * reaches its size limit. A flush empties the list into a snapshot, cancels the pending timer and
 * writes the snapshot outside the lock, on one background thread or on the caller's thread.
 */
package com.meizu.cloud.pushsdk.log;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import apkmanager.stringen.v1.H4c5f673a;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Buffers log entries in memory and writes them to a log file in batches.
 */
class BufferedLogger implements Logger {
    /**
     * Delay before a timed flush; scheduleFlush multiplies it by 1000, so 60 gives a postDelayed
     * of 60000 ms.
     */
    private long flushIntervalSeconds = 60;
    /**
     * Entry count that forces a flush; flushIfFull compares with ==, so the 10th buffered entry
     * triggers it.
     */
    private int maxBufferSize = 10;
    /**
     * When true, each log call is also echoed to logcat; buffering happens either way.
     */
    private boolean debugEnabled = false;

    private final SimpleDateFormat dateFormat = new SimpleDateFormat(H4c5f673a._se_v1("").intern());
    private final List<LogEntry> buffer = Collections.synchronizedList(new ArrayList<LogEntry>());
    /**
     * Bound to the main looper, so timed flushes start on the main thread, where they only hand
     * the work to the executor.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() +
            H4c5f673a._se_v1("").intern();
    private final LogFileWriter fileWriter = new LogFileWriter();
    private final String processId = String.valueOf(android.os.Process.myPid());

    /**
     * One worker and an unbounded queue run queued flush tasks one at a time in submission order,
     * so two queued flushes never use fileWriter at once.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1,
            30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory()
                    .setName(H4c5f673a._se_v1("").intern())
                    .build());

    public BufferedLogger() {
        // Lets the single worker thread exit after 30 idle seconds; the executor starts a new one
        // for the next queued flush.
        executor.allowCoreThreadTimeOut(true);
    }

    private void addEntry(LogEntry entry) {
        // A failure while adding is reported to logcat and swallowed, so logging does not throw
        // into the caller.
        try {
            buffer.add(entry);
        } catch (Exception e) {
            String message = H4c5f673a._se_v1("").intern() + e.getMessage();
            Log.e(H4c5f673a._se_v1("").intern(), message);
        }
    }

    @Override
    public void setLogDirectory(String logDirectory) {
        this.logDirectory = logDirectory;
    }

    @Override
    public void logDebug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }

        // Collections.synchronizedList locks on the list itself, so this block holds the same
        // monitor as the flush snapshot: the emptiness check, add and size check happen as one
        // step, and the shared SimpleDateFormat used in LogEntry is not run by two threads at
        // once.
        synchronized (buffer) {
            scheduleFlush();

            addEntry(new LogEntry(H4c5f673a._se_v1("").intern(), tag, message));

            flushIfFull();
        }
    }

    @Override
    public void logException(String tag, String message, Throwable ex) {
        if (debugEnabled) {
            Log.e(tag, message, ex);
        }

        synchronized (buffer) {
            scheduleFlush();

            // The stack trace is appended to the message text, so one entry holds the whole
            // exception.
            addEntry(new LogEntry(H4c5f673a._se_v1("").intern(), tag,
                    message + H4c5f673a._se_v1("").intern() + Log.getStackTraceString(ex)));

            flushIfFull();
        }
    }

    @Override
    public void flush(boolean takeFromBuffer) {
        final Runnable flushTask = new Runnable() {
            @Override
            public void run() {
                List<LogEntry> snapshot;
                synchronized (buffer) {
                    // Cancels the pending timed flush because this snapshot already covers the
                    // entries it was armed for; the next entry into the empty list arms a new one.
                    handler.removeCallbacksAndMessages(null);

                    snapshot = new ArrayList<>(buffer);
                    buffer.clear();
                }

                // Write errors are swallowed, and the snapshot has already been removed from the
                // buffer, so entries from a failed write are not retried.
                try {
                    fileWriter.open(logDirectory);

                    for (LogEntry entry : snapshot) {
                        fileWriter.write(entry.formattedText, entry.tag, entry.message);
                    }
                } catch (Exception ex) {
                } finally {
                    try {
                        // Runs even after a failed open or write so the writer is released before
                        // the next batch.
                        fileWriter.close();
                    } catch (Exception ex) {
                    }
                }
            }
        };

        // true queues the task on the worker; false, or a null executor, writes synchronously and
        // blocks the calling thread on file I/O.
        if (takeFromBuffer && executor != null) {
            executor.execute(flushTask);
        } else {
            flushTask.run();
        }
    }

    @Override
    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    @Override
    public void logInfo(String tag, String message) {
        if (debugEnabled) {
            Log.i(tag, message);
        }

        synchronized (buffer) {
            scheduleFlush();

            addEntry(new LogEntry(H4c5f673a._se_v1("").intern(), tag, message));

            flushIfFull();
        }
    }

    @Override
    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    @Override
    public void logWarn(String tag, String message) {
        if (debugEnabled) {
            Log.w(tag, message);
        }

        synchronized (buffer) {
            scheduleFlush();

            addEntry(new LogEntry(H4c5f673a._se_v1("").intern(), tag, message));

            flushIfFull();
        }
    }

    @Override
    public void logError(String tag, String message) {
        if (debugEnabled) {
            Log.e(tag, message);
        }

        synchronized (buffer) {
            scheduleFlush();

            addEntry(new LogEntry(H4c5f673a._se_v1("").intern(), tag, message));

            flushIfFull();
        }
    }

    // The first entry of a new batch schedules a delayed flush.
    private void scheduleFlush() {
        // Checked before the add, so only the entry that lands in an empty list posts the timer;
        // with 60 s, entries at 0 s and 5 s are written together at about 60 s.
        if (buffer.size() == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flush(true);
                }
            }, flushIntervalSeconds * 1000);
        }
    }

    private void flushIfFull() {
        // Runs while the caller still holds the list's lock, but flush(true) only queues the task,
        // so the snapshot is taken later on the worker.
        if (buffer.size() == maxBufferSize) {
            flush(true);
        }
    }

    /**
     * One buffered line: formattedText is the timestamp, process id, thread id and level prefix,
     * while tag and message stay separate for LogFileWriter.write.
     */
    public class LogEntry {
        public final String formattedText, tag, message;

        public LogEntry(String level, String tag, String message) {
            // The time is taken when the entry is created, not when it is written, so batched
            // lines keep their real times.
            String date = dateFormat.format(new Date());
            // Process id and thread id are joined with nothing between them, so pid 1234 on thread
            // 5 gives 12345.
            this.formattedText = date + H4c5f673a._se_v1("").intern() + processId +
                    "" +
                    Thread.currentThread().getId() +
                    H4c5f673a._se_v1("").intern() +
                    level +
                    "";

            this.tag = tag;
            this.message = message;
        }
    }
}
