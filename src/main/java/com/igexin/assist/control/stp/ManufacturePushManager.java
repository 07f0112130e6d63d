package com.igexin.assist.control.stp;

import android.content.Context;

public class ManufacturePushManager {
    public static final String TAG = ManufacturePushManager.class.getSimpleName();
    private final Context context;

    public ManufacturePushManager(Context context) {
        this.context = context;
    }
}
