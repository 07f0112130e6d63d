/*
 * Sends an at-most-daily device report in the background. reportAsync checks the last upload time
 * kept in FileConfigStore and records the new time. It then builds a separator-joined text of app
 * and device details with buildInfoText, encodes it into a JSON field with PayloadCodec, encodes
 * the whole JSON again and posts it to the BI upload URL. The stored timestamp is the only state
 * shared between calls, read by shouldUpload and written by the reporting thread.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.base.codec.PayloadCodec;
import com.igexin.logging.LogHelper;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.f.HttpUtil;
import com.igexin.push.core.storage.FileConfigStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfo {
    private static final String LOG_TAG = "";
    private static final int TIMEOUT_MS = 10000;

    /**
     * Invoked on the worker thread, not the caller's thread, so any UI work done here needs to be
     * posted back to the main thread.
     */
    public interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * Returns immediately and starts a new thread on each call. The callback gets false when no
     * upload is due or any step throws, and true once the post returns without throwing, whatever
     * the response holds.
     */
    public static void reportAsync(ResultCallback callback, Context context) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                boolean success = false;
                try {
                    if (shouldUpload()) {
                        // The time is saved before the request is built or sent, so a throwing
                        // post still blocks another attempt for the next day.
                        FileConfigStore.getInstance().putValue(
                                H4c5f673a._se_v1("").intern(),
                                Long.valueOf(System.currentTimeMillis()));
                        JSONObject json = new JSONObject();
                        json.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
                        json.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
                        json.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
                        String infoStr = buildInfoText(context);
                        // The device text is encoded on its own and stored as a string field, then
                        // the whole JSON is encoded again for the request body.
                        String encoded = new String(
                                PayloadCodec.encode(infoStr.getBytes()), H4c5f673a._se_v1("").intern());
                        json.put(H4c5f673a._se_v1("").intern(), encoded);

                        byte[] response = HttpUtil.postData(
                                SDKUrlConfig.getBiUploadServiceUrl(),
                                PayloadCodec.encode(json.toString().getBytes()));
                        if (response != null) {
                            new String(response);
                        }
                        success = true;
                    }
                } catch (Throwable t) {
                    // Throwable is caught so no error escapes the worker thread. The callback
                    // still runs afterwards with success left false.
                    LogHelper.log(H4c5f673a._se_v1("").intern()
                            + t.toString());
                }
                if (callback != null) {
                    callback.onResult(success);
                }
            }
        }).start();
    }

    // True when the last upload is more than a day old.
    public static boolean shouldUpload() {
        boolean result = false;
        try {
            long lastTime = FileConfigStore.getInstance().getLong(
                    H4c5f673a._se_v1("").intern());
            // 24 * 3600 * 1000 is 86,400,000 ms, and the comparison is strict: a gap of exactly
            // 86,400,000 ms gives false and 86,400,001 gives true. Any exception from the store
            // leaves result false, so no upload happens.
            if (System.currentTimeMillis() - lastTime > 24L * 3600 * 1000) {
                result = true;
            }
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    private static boolean shouldUploadNow() {
        return shouldUpload();
    }

    /**
     * Fields follow a formatted timestamp in a fixed order, each preceded by sep, so the receiver
     * reads them by position. Reordering or inserting a field shifts every later one.
     */
    public static String buildInfoText(Context context) {
        String packageName = context.getPackageName();
        String channel = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // A missing meta-data bundle or a lookup failure leaves channel null, which
                // StringBuilder writes as the text "null".
                channel = appInfo.metaData.getString(H4c5f673a._se_v1("").intern());
            }
        } catch (Exception e) {
            // ignore
        }

        String sdkVersion = Build.VERSION.SDK;
        String androidRelease = Build.VERSION.RELEASE;
        String nativeDir = context.getApplicationInfo().nativeLibraryDir;
        // Only existence is reported, as true or false.
        File libDir = new File(nativeDir + File.separator + H4c5f673a._se_v1("").intern());
        boolean hasLibDir = libDir.exists();

        StringBuilder sb = new StringBuilder();
        sb.append(new SimpleDateFormat(H4c5f673a._se_v1("").intern(), Locale.getDefault())
                .format(new Date()));
        String sep = H4c5f673a._se_v1("").intern();
        sb.append(sep).append(channel);
        sb.append(sep).append(H4c5f673a._se_v1("").intern());
        sb.append(sep).append(hasLibDir);
        // getExtraInfo is called twice, once to test and once to append. A null is written as an
        // empty field, so the field count stays the same.
        sb.append(sep).append(DeviceHelper.getExtraInfo() == null
                ? "" : DeviceHelper.getExtraInfo());
        sb.append(sep).append(Build.MODEL);
        sb.append(sep).append(sdkVersion);
        sb.append(sep).append(androidRelease);
        sb.append(sep).append(DeviceHelper.getTargetSdkVersion(context));
        sb.append(sep).append(DeviceHelper.getPrimaryAbi());
        sb.append(sep).append(packageName);

        // This field is added only when a message is set and comes last, so earlier positions
        // never shift.
        if (NativeCryptoUtils.errorMessage != null) {
            sb.append(sep).append(NativeCryptoUtils.errorMessage);
        }

        String result = sb.toString();
        // The full report text is also logged before being returned.
        LogHelper.log(H4c5f673a._se_v1("").intern() + result);
        return result;
    }

    private static String collectInfoText(Context context) {
        return buildInfoText(context);
    }

}
