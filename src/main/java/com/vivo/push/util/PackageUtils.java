/*
 * Queries the package manager about packages: whether one is installed or enabled, which package
 * first offers the push service action, and a package's version code.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import apkmanager.stringen.v1.H4c5f673a;

import java.util.List;

public final class PackageUtils {
    public static final String ACTION_PUSH_SERVICE = H4c5f673a._se_v1("").intern();

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isPackageAvailable(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // An installed but disabled package returns false, as does a missing one.
            return info.enabled;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getDefaultPackage(Context context) {
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent(ACTION_PUSH_SERVICE), 0);
        // Takes the first resolved service, so when several packages answer the action, the order
        // returned by queryIntentServices decides.
        return services == null || services.isEmpty() ? null : services.get(0).serviceInfo.packageName;
    }

    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 signals that the package is not installed.
            return -1;
        }
    }
}
