/*
 * Brings the app to the foreground for a notification click, and runs on its own thread. It scans
 * the running tasks for the first one whose top activity belongs to this package. It restarts that
 * activity with the notification's params as extras. If no such task is found, or the scan throws,
 * it falls back to the package's launch intent. If there is no launch intent either, it only logs
 * an error.
 */
package com.vivo.push.handler;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.util.Logger;

import java.util.List;
import java.util.Map;

final class LaunchTopActivityTask implements Runnable {
    public final SkipActionHandler owner;
    public final Context context;
    /**
     * Extras copied onto whichever intent is finally started; a null map adds no extras.
     */
    public final Map params;

    public LaunchTopActivityTask(SkipActionHandler h, Context context, Map map) {
        owner = h;
        this.context = context;
        this.params = map;
    }

    @Override
    public final void run() {
        String tag = H4c5f673a._se_v1("").intern();
        String packageName = this.context.getPackageName();
        // The system service looked up here is cast to ActivityManager.
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(H4c5f673a._se_v1("").intern());
        try {
            ComponentName topActivity;
            // At most 100 tasks are asked for, so any task past that cap is never checked; the
            // first match in the returned order wins.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
            if (runningTasks != null) {
                for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
                    topActivity = runningTaskInfo.topActivity;
                    // A null topActivity throws here, and the catch below turns that into the
                    // launcher fallback.
                    if (topActivity.getPackageName().equals(packageName)) {
                        Logger.debug(tag, new StringBuilder(H4c5f673a._se_v1("").intern()).append(topActivity.getClassName()).toString());
                        Intent intent = new Intent();
                        intent.setComponent(topActivity);
                        // NEW_TASK is needed because the context may not be an Activity, and
                        // CLEAR_TOP finishes any activities stacked above the reused instance.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        SkipActionHandler.addExtras(intent, this.params);
                        this.context.startActivity(intent);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged rather than rethrown, so control falls through to the
            // launch-intent fallback.
            Logger.error(tag, H4c5f673a._se_v1("").intern(), e);
        }
        // Fall back to the launcher activity
        Intent launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
        if (launchIntentForPackage != null) {
            // setFlags replaces every flag the launch intent carried with NEW_TASK alone.
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SkipActionHandler.addExtras(launchIntentForPackage, this.params);
            this.context.startActivity(launchIntentForPackage);
            return;
        }
        Logger.error(tag, H4c5f673a._se_v1("").intern());
    }
}
