/*
 * Tells whether the current process name equals the package name, which is the name Android gives
 * an app's default process.
 */
package com.xiaomi.push;

import android.app.Application;
import android.content.Context;

public class ProcessUtils {
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
