/*
 * Looks up an application Context by reflection. It loads a class and calls a static no-argument
 * method on it, both named through H4c5f673a._se_v1, and returns null on any Throwable.
 */
package com.igexin.base.util;

import apkmanager.stringen.v1.H4c5f673a;

import android.content.Context;

public final class InvokeUtil {

    private InvokeUtil() {
    }

    public static Context findAppContext() {
        try {
            Class<?> activityThread = Class.forName(H4c5f673a._se_v1("").intern());
            return (Context) activityThread.getMethod(H4c5f673a._se_v1("").intern()).invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }
}
