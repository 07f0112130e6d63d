/*
 * Resolves a device identifier once per process and caches it in a static field. When a keyed
 * value read through SystemPropertyReader is non-empty, the id is built from the hardware serial;
 * otherwise it comes from a reflective call with TelephonyManager as fallback. Intermediate values
 * are logged through DebugLogger.
 */
package com.meizu.cloud.pushsdk.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.log.reflect.ClassSource;
import com.meizu.cloud.pushsdk.log.reflect.InvokeResult;

public class DeviceIdProvider {
    private static String cachedDeviceId = "";

    public static String getDeviceId(Context context) {
        // An empty cache means not yet resolved; a null or empty result is stored as well, so the
        // lookup repeats on the next call.
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        cachedDeviceId = !isPropertyEmpty() ? getSerialBasedId(context) : getImei(context);
        return cachedDeviceId;
    }

    public static boolean isPropertyEmpty() {
        // The value only selects the branch in getDeviceId; it is logged but never returned.
        String imeiSerial = SystemPropertyReader.readProperty(H4c5f673a._se_v1("").intern());
        if (!TextUtils.isEmpty(imeiSerial)) {
            DebugLogger.i(H4c5f673a._se_v1("").intern(),
                    H4c5f673a._se_v1("").intern() + imeiSerial);
            return false;
        }
        DebugLogger.i(H4c5f673a._se_v1("").intern(),
                H4c5f673a._se_v1("").intern());
        return true;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        String imeiSerial = null;
        try {
            // The reflected method is tried first; TelephonyManager is asked only when that call
            // fails or yields an empty string.
            InvokeResult<String> res = ClassSource.forName(H4c5f673a._se_v1("").intern())
                    .method(H4c5f673a._se_v1("").intern())
                    .invoke();
            if (res.success && !TextUtils.isEmpty(res.result)) {
                imeiSerial = res.result;
            } else {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(H4c5f673a._se_v1("").intern());
                if (manager != null) {
                    imeiSerial = manager.getDeviceId();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a SecurityException from TelephonyManager, is printed and the
            // method returns null.
            e.printStackTrace();
        }
        return imeiSerial;
    }


    @SuppressLint("HardwareIds")
    public static String getSerialFallback(Context context) {
        String id = null;
        return id;
    }

    /**
     * Returns the serial followed by the upper-cased fallback with one substring removed, and null
     * when the serial or the fallback is empty.
     */
    private static String getSerialBasedId(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        String imeiSerial = Build.SERIAL;
        DebugLogger.i(H4c5f673a._se_v1("").intern(),
                H4c5f673a._se_v1("").intern() + imeiSerial);
        if (!TextUtils.isEmpty(imeiSerial)) {
            stringBuilder.append(imeiSerial);
            String fallback = getSerialFallback(context);
            DebugLogger.e(H4c5f673a._se_v1("").intern(),
                    H4c5f673a._se_v1("").intern() + fallback);
            if (!TextUtils.isEmpty(fallback)) {
                String replace = fallback.replace(H4c5f673a._se_v1("").intern(), "");
                stringBuilder.append(replace.toUpperCase());
                return stringBuilder.toString();
            }
        }
        return null;
    }
}
