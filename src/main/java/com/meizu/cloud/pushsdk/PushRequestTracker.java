/*
 * Each call stores the current time in milliseconds under the app's package name in a private
 * SharedPreferences file, overwriting the previous value. apply writes asynchronously.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

public class PushRequestTracker {

    public static void onRequestSent(Context context) {
        context.getSharedPreferences(H4c5f673a._se_v1("").intern(), Context.MODE_PRIVATE).edit()
                .putLong(context.getPackageName(), System.currentTimeMillis()).apply();
    }
}
