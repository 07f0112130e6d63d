/*
 * Eager singleton whose getVersion returns a string from H4c5f673a._se_v1 and ignores the context
 * it is given.
 */
package com.igexin.sdk;

import apkmanager.stringen.v1.H4c5f673a;

import android.content.Context;

public class PushManager {
    public static int a_4;

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getVersion(Context context) {
        return H4c5f673a._se_v1("").intern();
    }
}
