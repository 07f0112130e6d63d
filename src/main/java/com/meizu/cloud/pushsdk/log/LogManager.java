/*
 * Exposes one process-wide Logger that forwards each call to the holder's current target, a
 * BufferedLogger unless an override is present. init configures it once, enabling logcat echo for
 * debuggable apps and choosing a per-package log directory when none is given. Later init calls
 * change nothing, even with a different directory.
 */
package com.meizu.cloud.pushsdk.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class LogManager extends DelegateHolder<Logger> implements Logger {
    private boolean initialized = false;
    private static LogManager instance = null;

    public static LogManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops two racing
        // threads from both creating it.
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager(new BufferedLogger());
                }
            }
        }
        return instance;
    }

    private LogManager(Logger logger) {
        super(logger);
    }

    public void init(Context context) {
        init(context, null);
    }

    public void init(Context context, String logDirectory) {
        // The flag is set before any work, so a repeated call returns at once.
        if (initialized) {
            return;
        }

        initialized = true;
        // An app built with android:debuggable="true" has FLAG_DEBUGGABLE set, so its log calls
        // are echoed to logcat as well as buffered.
        setDebugEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        if (logDirectory == null) {
            // From API 29 the default sits under the documents path from MzSystemUtils, below it
            // under external storage; both end with the package name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                logDirectory = MzSystemUtils.getDocumentsPath(context) +
                        H4c5f673a._se_v1("").intern() +
                        context.getPackageName();
            } else {
                logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() +
                        H4c5f673a._se_v1("").intern() + context.getPackageName();
            }
        }
        setLogDirectory(logDirectory);
    }

    @Override
    public void setLogDirectory(String logDirectory) {
        // Each Logger method forwards to getCurrent() this way; this one sets the directory used
        // by later flushes.
        getCurrent().setLogDirectory(logDirectory);
    }

    @Override
    public void logDebug(String tag, String message) {
        getCurrent().logDebug(tag, message);
    }

    @Override
    public void logException(String tag, String message, Throwable ex) {
        getCurrent().logException(tag, message, ex);
    }

    @Override
    public void flush(boolean takeFromBuffer) {
        getCurrent().flush(takeFromBuffer);
    }

    @Override
    public boolean isDebugEnabled() {
        return getCurrent().isDebugEnabled();
    }

    @Override
    public void logInfo(String tag, String message) {
        getCurrent().logInfo(tag, message);
    }

    @Override
    public void setDebugEnabled(boolean enable) {
        getCurrent().setDebugEnabled(enable);
    }

    @Override
    public void logWarn(String tag, String message) {
        getCurrent().logWarn(tag, message);
    }

    @Override
    public void logError(String tag, String message) {
        getCurrent().logError(tag, message);
    }
}
