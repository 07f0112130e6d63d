/*
 * Looks up string resources by name in the package of a context held in a static field. setContext
 * must be called first, because both lookups dereference that field.
 */
package com.huawei.hms.utils;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

public final class ResourceLoaderUtil {

    private static Context context;

    public static void setContext(Context context) {
        ResourceLoaderUtil.context = context;
    }

    /**
     * getIdentifier returns 0 when no resource has that name, and getString then throws for that
     * id.
     */
    public static int getStringId(String name) {
        return context.getResources().getIdentifier(name, H4c5f673a._se_v1("").intern(), context.getPackageName());
    }

    public static String getString(String name) {
        return context.getResources().getString(getStringId(name));
    }
}
