/*
 * Compares a looked-up token with an expected string and logs it, keeping the last looked-up value
 * in a static field.
 */
package com.huawei.updatesdk.probe.check;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.log.UpdateLog;

public class TokenVerifier {
    private static String cachedToken = "";

    public static boolean checkToken() {
        // A cached value that already matches returns true with no new lookup; otherwise the
        // lookup repeats on every call.
        if (H4c5f673a._se_v1("").intern().equals(cachedToken)) {
            return true;
        }
        cachedToken = StringUtil.resolve(H4c5f673a._se_v1("").intern(), "");
        UpdateLog.info(H4c5f673a._se_v1("").intern(), (H4c5f673a._se_v1("").intern() + cachedToken));
        // An empty lookup result gives false without any comparison.
        if (!TextUtils.isEmpty(cachedToken)) {
            return H4c5f673a._se_v1("").intern().equals(cachedToken);
        }
        return false;
    }
}
