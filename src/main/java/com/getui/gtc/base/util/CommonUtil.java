/*
 * Tells whether the current process is the app's main process by finding this process's pid among
 * the running processes and comparing that process's name with the package name.
 */
package com.getui.gtc.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.getui.gtc.base.GtcProvider;

import java.util.List;

public final class CommonUtil {

    public static boolean isMainProcess() {
        Context context = GtcProvider.context();
        // Returns false before GtcProvider holds a context.
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // The first matching pid decides the result; for example, a process named as the
                // package plus a ":remote" suffix does not match, so the result is false.
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // Also returns false when the process list is null or the pid is not in it.
        return false;
    }
}
