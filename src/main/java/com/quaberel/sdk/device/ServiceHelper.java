/*
 * Wraps two PackageManager lookups. connectCoreService resolves the service that answers a fixed
 * intent action and records its package and class name in SdkContext. getAppLabel reads the
 * calling app's label from its resources.
 */
package com.quaberel.sdk.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import apkmanager.stringen.v1.StringDecryptor;

import com.quaberel.sdk.core.SdkContext;

/**
 * 服务工具类
 */

public final class ServiceHelper {
    public static boolean connectCoreService(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        try {
            Intent listenerIntent = new Intent(StringDecryptor._se_v1("").intern());
            ResolveInfo dbResolveInfo = pm.resolveService(listenerIntent, PackageManager.GET_SIGNATURES);
            // True only when the action resolves. The SdkContext fields keep their old values
            // otherwise, and any exception also gives false.
            if (dbResolveInfo != null) {
                // 记录解析到的服务所在包名与类名
                ServiceInfo services = dbResolveInfo.serviceInfo;
                SdkContext.server = services.packageName;
                SdkContext.serviceClassName = services.name;
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }


    public static String getAppLabel(Context ctx) {
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            int resId = packageInfo.applicationInfo.labelRes;
            // Looks up labelRes as a string resource. A label given as literal text has labelRes
            // 0, so getString throws and the method returns the empty string.
            String label = ctx.getResources().getString(resId);

            return label;
        } catch (Throwable e) {

        }

        return "";
    }
}
