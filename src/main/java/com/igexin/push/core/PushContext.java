/*
 * Sets up the shared context and derived paths in PushState from an Android context. init stores
 * the application context in both classes and builds file paths under the app's files directory.
 * It also reads the app id from manifest meta-data and fills fixed strings and the device brand.
 * Other helpers resolve the service class and read the app's version name.
 */
package com.igexin.push.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;

import apkmanager.stringen.v1.H4c5f673a;

public class PushContext {

    public static Context context;
    public static Context appContext;

    public static class Holder {
        private static final PushContext INSTANCE = new PushContext();

        public static PushContext getInstance() {
            return INSTANCE;
        }
    }

    public static void init(Context ctx) {
        // Falls back to the given context when getApplicationContext returns null.
        Context app = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
        context = app;
        appContext = app;
        PushState.context = app;
        PushState.appContext = app;
        PushState.packageName = app.getPackageName();
        String filesDir = app.getFilesDir().getPath();
        PushState.storeFilePath = filesDir + H4c5f673a._se_v1("").intern();
        PushState.cacheFilePath = filesDir + H4c5f673a._se_v1("").intern();
        PushState.customServiceFile = filesDir + H4c5f673a._se_v1("").intern();
        PushState.imageCacheDir = filesDir + H4c5f673a._se_v1("").intern();
        // A failure reading the manifest is swallowed, leaving appId unchanged and letting init
        // continue.
        try {
            // 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled.
            Bundle metaData = app.getPackageManager().getApplicationInfo(PushState.packageName, 128).metaData;
            if (metaData != null) {
                PushState.appId = metaData.getString(H4c5f673a._se_v1("").intern());
            }
        } catch (Throwable t) {
        }
        PushState.identifier = H4c5f673a._se_v1("").intern();
        PushState.xorMask = H4c5f673a._se_v1("").intern().getBytes();
        PushState.storedValue = H4c5f673a._se_v1("").intern();
        PushState.recordHeader = H4c5f673a._se_v1("").intern();
        PushState.recordId = H4c5f673a._se_v1("").intern();
        PushState.feedbackExpectedValue = H4c5f673a._se_v1("").intern();
        PushState.feedbackReplacementValue = H4c5f673a._se_v1("").intern();
        PushState.deviceBrand = Build.BRAND;
    }

    /**
     * ctx is not used; the class name comes from PushConstants, and null is returned when that
     * class cannot be loaded.
     */
    public Class getServiceClass(Context ctx) {
        try {
            return Class.forName(PushConstants.defaultServiceClass);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static String getContextInfo(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // Returns an empty string when versionName is null or the lookup fails.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
