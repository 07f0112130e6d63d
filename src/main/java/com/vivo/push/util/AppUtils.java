/*
 * Reads app metadata and stored key material: the app id from manifest metadata, the verification
 * public key from shared preferences, and the version name. Each method returns null instead of
 * throwing when the package or the data is missing.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H4c5f673a;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public final class AppUtils {
    private static final String META_APP_ID = H4c5f673a._se_v1("").intern();
    private static final String KEY_PUBLIC_KEY = H4c5f673a._se_v1("").intern();

    public static String getAppId(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // String.valueOf turns a numeric metadata value into text, so an id declared as an
            // integer still comes back as a string.
            return info.metaData == null || info.metaData.get(META_APP_ID) == null ? null : String.valueOf(info.metaData.get(META_APP_ID));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static PublicKey getPublicKey(Context context) {
        // Reads from the preference file named by PreferenceStore.NAME through PreferenceHelper,
        // so PreferenceStore.clear also removes this value.
        String encoded = PreferenceHelper.getInstance(context).getString(KEY_PUBLIC_KEY);
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }
        try {
            // The stored text is Base64 without line wraps and holds an X.509-encoded key. Any
            // decoding or key-spec failure returns null, and RevokeNotificationTask passes that
            // null on to verifySignature.
            return KeyFactory.getInstance(H4c5f673a._se_v1("").intern()).generatePublic(new X509EncodedKeySpec(Base64.decode(encoded, Base64.NO_WRAP)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
