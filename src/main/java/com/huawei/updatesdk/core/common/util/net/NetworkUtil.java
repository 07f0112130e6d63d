/*
 * Reports whether the device has a connected active network. It returns false for a null context,
 * a missing connectivity service, or no active network.
 */
package com.huawei.updatesdk.core.common.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public final class NetworkUtil {

    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // A cached answer for the key serves when the device is offline.
    public static boolean isNetworkAvailable(Context context, String key, boolean useCache) {
        // An empty or null key always gives false. Otherwise useCache set to true skips the
        // connectivity check: for example, key "k" with useCache true returns true even while
        // offline.
        return !TextUtils.isEmpty(key) && (useCache || isConnected(context));
    }
}
