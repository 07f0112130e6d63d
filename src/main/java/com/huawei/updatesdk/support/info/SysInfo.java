/*
 * Exposes one shared ProductInfo, created when the class loads, as the BaseInfo that supplies
 * device and product details.
 */
package com.huawei.updatesdk.support.info;

import com.huawei.updatesdk.sysinfo.BaseInfo;
import com.huawei.updatesdk.sysinfo.ProductInfo;

public final class SysInfo {

    private static final BaseInfo instance = new ProductInfo();

    public static BaseInfo getInstance() {
        return instance;
    }
}
