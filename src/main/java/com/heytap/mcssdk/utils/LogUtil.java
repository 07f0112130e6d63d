/*
 * Writes debug and error lines to the Android log under one fixed tag shared by every caller.
 */
package com.heytap.mcssdk.utils;

import android.util.Log;

import apkmanager.stringen.v1.H4c5f673a;

public class LogUtil {

    private static final String TAG = H4c5f673a._se_v1("").intern();

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
