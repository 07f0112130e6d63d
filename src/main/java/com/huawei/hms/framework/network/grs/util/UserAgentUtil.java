/*
 * Builds User-Agent strings by formatting a caller-supplied template with the app package, its
 * version name, the Android release, the device model and a fixed SDK tag. getUserAgent only
 * forwards to buildUserAgent, which uses a shorter form when no context is given.
 */
package com.huawei.hms.framework.network.grs.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.Logger;

import java.util.Locale;

/**
 * 用于构建请求头User-Agent
 */
public class UserAgentUtil {

    public static String getSdkTag() {
        return H4c5f673a._se_v1("").intern();
    }

    public static String getAppVersion(Context context) {
        if(context == null) {
            return "";
        } else {
            PackageManager pm = context.getPackageManager();

            try {
                // Looks up this app's own package; NameNotFoundException is logged and gives an
                // empty version, as a null context does.
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 16384);
                return packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.w(H4c5f673a._se_v1("").intern(), "", e);
                return "";
            }
        }
    }

    public static String buildUserAgent(Context context, String template, String version) {
        if(context == null) {
            // Without a context, the SDK tag is the only format argument, applied to the template
            // joined with a fixed suffix; Locale.ROOT keeps the output independent of the device
            // locale.
            return String.format(Locale.ROOT, template + H4c5f673a._se_v1("").intern(), new Object[]{getSdkTag()});
        } else {
            String packageName = context.getPackageName();
            String rootVersion = getAppVersion(context);
            String OsVersion = Build.VERSION.RELEASE;
            String deviceModel = Build.MODEL;
            // Six arguments in this order: package name, app version, OS release, device model,
            // SDK tag, then version or a fixed default when version is null or empty; non-indexed
            // specifiers in the prefix, template and suffix take them in that sequence.
            return String.format(Locale.ROOT, H4c5f673a._se_v1("").intern() + template + H4c5f673a._se_v1("").intern(), new Object[]{packageName, rootVersion, OsVersion, deviceModel, getSdkTag(), TextUtils.isEmpty(version)?H4c5f673a._se_v1("").intern():version});
        }
    }

    /**
     * appName becomes the format template and callerName becomes the version argument.
     */
    public static String getUserAgent(Context context, String appName, String callerName) {
        return buildUserAgent(context, appName, callerName);
    }
}
