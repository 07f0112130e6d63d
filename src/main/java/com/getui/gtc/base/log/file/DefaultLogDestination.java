/*
 * Writes formatted lines to Android logcat, raising the priority by one before calling
 * Log.println; for example, 2 becomes 3 (Log.DEBUG), 4 becomes Log.WARN and 5 becomes Log.ERROR.
 */
package com.getui.gtc.base.log.file;

import android.util.Log;

import com.getui.gtc.base.log.ILogDestination;

public final class DefaultLogDestination implements ILogDestination {

    @Override
    public void log(int priority, String tag, String msg) {
        Log.println(priority + 1, tag, msg);
    }
}
