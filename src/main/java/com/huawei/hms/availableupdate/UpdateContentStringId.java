/*
 * Supplies a string resource ID to ResourceStringIdProvider, which is built with null; getStringId
 * resolves it through ResourceLoaderUtil from a fixed name on each call.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class UpdateContentStringId extends ResourceStringIdProvider {
    public UpdateContentStringId() {
        super(null);
    }

    @Override // com.huawei.hms.availableupdate.ResourceStringIdProvider
    public int getStringId() {
        return ResourceLoaderUtil.getStringId(H4c5f673a._se_v1("").intern());
    }
}
