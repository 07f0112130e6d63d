/*
 * Answers version gates for push notification features: two methods check the device's API level,
 * and one checks the target SDK declared by an installed package.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class MinSdkChecker {

    public static boolean isSupportSetDrawableSmallIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isSupportNotificationChannel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isSupportTransmitMessageValue(Context context, String packageName) {
        try {
            // The named package's declared target SDK decides here, not the device's level, and a
            // package that is not installed yields false.
            return context.getPackageManager().getApplicationInfo(packageName, 0).targetSdkVersion >= Build.VERSION_CODES.O;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
