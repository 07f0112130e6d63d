/*
 * Small stateless push helpers that read the system through the given context or through static
 * build and locale data. They choose a storage path, look up processes, send targeted broadcasts,
 * find the push service package and check locale and brand.
 */
package com.meizu.cloud.pushsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;

import apkmanager.stringen.v1.H4c5f673a;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class MzSystemUtils {

    public static String getDocumentsPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is used instead.
        return dir != null ? dir.getAbsolutePath() : context.getFilesDir().getAbsolutePath();
    }

    public static boolean isRunningProcess(Context context, String processName) {
        // getRunningAppProcesses may return null, hence the check below; a process matches only on
        // an exact name.
        List<ActivityManager.RunningAppProcessInfo> processes =
                context.getSystemService(ActivityManager.class).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void sendMessageFromBroadcast(Context context, Intent intent, String action, String packageName) {
        intent.setAction(action);
        // Setting the package limits delivery of the broadcast to that one app.
        intent.setPackage(packageName);
        context.sendBroadcast(intent);
    }

    public static String getMzPushServicePackageName(Context context) {
        List<ResolveInfo> services = context.getPackageManager()
                .queryIntentServices(new Intent(H4c5f673a._se_v1("").intern()), 0);
        if (services != null && !services.isEmpty()) {
            // When several services answer the intent, the first in the resolver's order wins;
            // with none, the caller's own package name is returned.
            return services.get(0).serviceInfo.packageName;
        }
        return context.getPackageName();
    }

    public static boolean isOverseas() {
        // Only the country codes are compared, so a default locale with no country counts as
        // overseas.
        return !Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry());
    }

    public static boolean isBrandMeizu(Context context) {
        return H4c5f673a._se_v1("").intern().equalsIgnoreCase(Build.BRAND);
    }
}
