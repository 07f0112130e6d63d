/*
 * Looks up resource ids by name in the app's own package, caching Resources and the package name
 * from the first Context it receives.
 */
package com.huawei.updatesdk.util2;

import android.content.Context;
import android.content.res.Resources;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.log.UpdateLog;

public final class ResourceHelper {

    /**
     * Set once from the first Context and never refreshed, so later contexts do not change which
     * package or Resources are used.
     */
    private static String packageName;
    private static Resources resources;

    public static int getResourceId(Context context, String name) {
        return getIdentifier(context, name, StringDecoder._se_v1("").intern());
    }

    /**
     * Every public lookup goes through here; only the resource type string differs among them.
     */
    private static int getIdentifier(Context context, String name, String type) {
        if (resources == null) {
            resources = context.getResources();
        }
        // getIdentifier returns 0 when no resource has this name and type.
        return resources.getIdentifier(name, type, getPackageName(context));
    }

    private static String getPackageName(Context context) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, StringDecoder._se_v1("").intern());
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, StringDecoder._se_v1("").intern());
    }

    /**
     * The id comes from the cached Resources, but the text is read through the given context's
     * Resources; a missing string is logged with its name and returns "".
     */
    public static String getStringById(Context context, String name) {
        try {
            return context.getResources().getString(getIdentifier(context, name, StringDecoder._se_v1("").intern()));
        } catch (Resources.NotFoundException e) {
            UpdateLog.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + name);
            return "";
        }
    }
}
