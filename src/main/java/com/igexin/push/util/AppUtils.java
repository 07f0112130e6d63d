/*
 * Tells whether a Context is present and its application is enabled.
 */
package com.igexin.push.util;

import android.content.Context;

public final class AppUtils {

    private AppUtils() {
    }

    public static boolean isValid(Context context) {
        // A null context or null ApplicationInfo gives false before enabled is read.
        return context != null && context.getApplicationInfo() != null && context.getApplicationInfo().enabled;
    }
}
