package com.heytap.mcssdk.utils;

import android.util.Log;

public class d {

    private static final String TAG = "mcssdk";

    public static void b(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
