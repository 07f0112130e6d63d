/*
 * Builds a user-agent string from the app's package name, its version name and the device brand,
 * caching the result after the first success.
 */
package com.huawei.updatesdk.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.core.service.context.AppContext;
import com.huawei.updatesdk.support.common.log.report.exception.ExceptionLogger;

public final class UserAgentProvider {

    private static String userAgent;

    public static String getUserAgent() {
        // Only a successful result is cached; after a failure the method returns null and builds
        // it again on the next call.
        if (userAgent != null) {
            return userAgent;
        }
        Context context = AppContext.getInstance().getContext();
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                // The version name is appended with no separator, so a package and version of 1.2
                // yields the package name followed directly by 1.2.
                packageName = packageName + packageInfo.versionName;
            }
            String brand = Build.BRAND;
            // An empty or null brand is replaced by a fixed string so the last part is never
            // missing.
            if (TextUtils.isEmpty(brand)) {
                brand = StringDecoder._se_v1("").intern();
            }
            userAgent = packageName + StringDecoder._se_v1("").intern() + brand;
            return userAgent;
        } catch (Exception e) {
            ExceptionLogger.logError(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.toString());
            return null;
        }
    }
}
