/*
 * Sends each log call to logcat through a simple formatter and, when a file property is set, to a
 * file through a lazily built chain of controller, formatter and destination. The methods here
 * pass priority 2 for d, 4 for w and 5 for e. Changing the file property or the name suffix
 * discards the file controller, so the next log call rebuilds it with the new settings.
 */
package com.getui.gtc.base.log;

import android.content.Context;

import com.getui.gtc.base.log.config.LogSwitchController;
import com.getui.gtc.base.log.file.FileLogDestination;
import com.getui.gtc.base.log.format.DetailedLogFormatter;
import com.getui.gtc.base.log.format.SimpleLogFormatter;

import java.io.File;

public final class Logger {
    private final Context context;
    private final SimpleLogFormatter logcatFormatter = new SimpleLogFormatter();
    private String globalTag = "";
    private String fileEnableProperty;
    private String fileNameSuffix = "";
    /**
     * Remembered so setStackOffset can apply just the difference to the logcat formatter, while
     * each new file formatter gets the full value.
     */
    private int stackOffset;
    private boolean logcatEnable = true;
    private ILogController fileController;

    public Logger(Context context) {
        this.context = context;
    }

    /**
     * A file formatter that is already built keeps its old tag until the property or suffix
     * changes and forces a rebuild.
     */
    public void setGlobalTag(String tag) {
        globalTag = tag;
        logcatFormatter.defaultTag = tag;
    }

    public void setFileEnableProperty(String property) {
        fileEnableProperty = property;
        fileController = null;
    }

    public void setLogcatEnable(boolean enable) {
        logcatEnable = enable;
    }

    public void setLogFileNameSuffix(String suffix) {
        fileNameSuffix = suffix;
        fileController = null;
    }

    public void setStackOffset(int offset) {
        // Adds the change rather than the new value. For example, going from offset 0 to 2 adds 2,
        // and then setting 1 subtracts 1, so stackDepth ends at its base plus 1.
        logcatFormatter.stackDepth += offset - stackOffset;
        stackOffset = offset;
    }

    public void d(String msg) {
        log(2, msg, null);
    }

    public void w(String msg) {
        log(4, msg, null);
    }

    public void w(Throwable t) {
        log(4, null, t);
    }

    public void e(String msg) {
        log(5, msg, null);
    }

    public void e(Throwable t) {
        log(5, null, t);
    }

    public void e(String msg, Throwable t) {
        log(5, msg, t);
    }

    private void log(int priority, String msg, Throwable t) {
        if (logcatEnable) {
            logcatFormatter.log(priority, globalTag, msg, t);
        }
        // File logging needs both a property and a context; if either is missing, only logcat
        // output happens.
        if (fileEnableProperty == null || context == null) {
            return;
        }
        // Built on first use after a reset, so settings changed in between take effect. The suffix
        // is appended to the file name, and logFile is then recomputed in the original parent
        // directory.
        if (fileController == null) {
            FileLogDestination destination = new FileLogDestination(context);
            destination.fileName += fileNameSuffix;
            destination.logFile = new File(destination.logFile.getParentFile(), destination.fileName);
            DetailedLogFormatter formatter = new DetailedLogFormatter(context, destination);
            formatter.defaultTag = globalTag;
            formatter.stackDepth += stackOffset;
            LogSwitchController controller = new LogSwitchController(context, formatter);
            controller.loadConfig(fileEnableProperty);
            fileController = controller;
        }
        // The controller decides on each call whether this priority and tag go to the file.
        if (fileController.isLoggable(priority, globalTag)) {
            fileController.log(priority, globalTag, msg, t);
        }
    }
}
