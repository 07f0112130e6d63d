/*
 * A process-wide singleton that starts notification tasks for a package. A private helper builds
 * each task and sets a mode: 0 to clear, 1 for a list of notify ids, 2 for a notify key. The
 * specific methods then add their data and execute.
 */
package com.meizu.cloud.pushsdk.platform.request;

import android.content.Context;

import com.meizu.cloud.pushsdk.platform.task.NotificationTask;

public class PlatformClient {
    private static PlatformClient instance;
    private final Context context;

    private PlatformClient(Context context) {
        // Keeping the application context stops the singleton from holding on to a short-lived
        // Context such as an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first call creates the instance; later calls ignore their context argument.
     * Synchronizing prevents two threads from each creating an instance.
     */
    public static synchronized PlatformClient getInstance(Context context) {
        if (instance == null) {
            instance = new PlatformClient(context);
        }
        return instance;
    }

    private NotificationTask notificationTask(String packageName, int mode) {
        NotificationTask task = new NotificationTask(context, null, true);
        task.setTargetPackage(packageName);
        task.isInternalCode(mode);
        return task;
    }

    public void clearNotification() {
        // Targets this app's own package, unlike the two report methods, which take a package
        // name.
        notificationTask(context.getPackageName(), 0).execute();
    }

    public void reportNotifyIds(String packageName, int[] notifyIds) {
        NotificationTask task = notificationTask(packageName, 1);
        task.setNotifyIds(notifyIds);
        task.execute();
    }

    public void reportNotifyKey(String packageName, String notifyKey) {
        NotificationTask task = notificationTask(packageName, 2);
        task.setTag(notifyKey);
        task.execute();
    }
}
