/*
 * Abstract source of device and product details that subclasses supply. getPackageNames simply
 * returns getKeys, and getContext reads the shared AppContext.
 */
package com.huawei.updatesdk.sysinfo;

import android.content.Context;

import com.huawei.updatesdk.core.service.context.AppContext;

import java.util.List;

public abstract class BaseInfo {

    public abstract String getSpecName();

    public abstract int getVersionCode();

    public abstract String getDeviceId();

    public abstract String getProductModel();

    // The store packages whose signatures are checked.
    public abstract List<String> getKeys();

    /**
     * Delegates to getKeys, so overriding getKeys changes both results.
     */
    public List<String> getPackageNames() {
        return getKeys();
    }

    public Context getContext() {
        return AppContext.getInstance().getContext();
    }
}
