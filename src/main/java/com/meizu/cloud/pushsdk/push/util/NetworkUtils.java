/*
 * Reports whether the device currently has a connected active network.
 */
package com.meizu.cloud.pushsdk.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isConnected(Context context) {
        NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // No active network counts as not connected.
        return info != null && info.isConnected();
    }
}
