/*
 * Process-wide file logger that builds its Logger lazily and forwards each line to it. Because
 * write is synchronized, the Logger is created at most once.
 */
package com.igexin.base.core.log.file;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.base.api.Logger;
import com.igexin.push.core.PushState;

public final class FileLogger {

    private static final FileLogger instance = new FileLogger();

    private Logger logger;

    public static FileLogger getInstance() {
        return instance;
    }

    public final synchronized void write(String line) {
        if (logger == null) {
            if (PushState.context == null) {
                return;
            }
            // The Logger is created only once PushState.context exists; until then each line is
            // dropped and creation is tried again on the next call. The file sits under the app's
            // files directory, with a name from H4c5f673a._se_v1.
            logger = new Logger.Builder().setPath(PushState.context.getFilesDir().getPath()
                    + H4c5f673a._se_v1("").intern()).enableLog(true).build();
        }
        logger.log(line);
    }
}
