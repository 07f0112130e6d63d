/*
 * Supplies the product-information values that BaseInfo asks for: a fixed spec name, version code
 * 2, a device id resolved through StringUtil, the product model and a one-element key list.
 */
package com.huawei.updatesdk.sysinfo;

import android.os.Build;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.probe.check.StringUtil;
import com.huawei.updatesdk.probe.check.TokenVerifier;

import java.util.ArrayList;
import java.util.List;

/**
 * get Product info.
 */
public class ProductInfo extends BaseInfo {
    @Override
    public String getSpecName() {
        return H4c5f673a._se_v1("").intern();
    }

    @Override
    public int getVersionCode() {
        return 2;
    }

    @Override
    public String getDeviceId() {
        return StringUtil.resolve(H4c5f673a._se_v1("").intern(), "");
    }

    @Override
    public String getProductModel() {
        // Build.PRODUCT is exposed only when TokenVerifier.checkToken returns true; otherwise an
        // empty string is returned.
        if (TokenVerifier.checkToken()) {
            return Build.PRODUCT;
        }
        return "";
    }

    @Override
    public List<String> getKeys() {
        // A new list is built on every call, so callers may change it freely.
        List<String> keys = new ArrayList<String>();
        keys.add(H4c5f673a._se_v1("").intern());
        return keys;
    }
}
