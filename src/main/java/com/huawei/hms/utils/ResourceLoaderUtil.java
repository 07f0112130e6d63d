package com.huawei.hms.utils;

import android.content.Context;

public final class ResourceLoaderUtil {

    private static Context context;

    public static void setContext(Context context) {
        ResourceLoaderUtil.context = context;
    }

    public static int getStringId(String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String getString(String name) {
        return context.getResources().getString(getStringId(name));
    }
}
