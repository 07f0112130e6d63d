/*
 * Supplies a title string resource looked up by name at call time through ResourceLoaderUtil; the
 * parent receives null.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.utils.ResourceLoaderUtil;

/**
 * Default mandatory hint--title.
 *
 */
public class DefaultTitleDialog extends ResourceStringIdProvider {
    public DefaultTitleDialog() {
        super(null);
    }

    @Override
    public int getTitleResId() {
        return ResourceLoaderUtil.getStringId(H4c5f673a._se_v1("").intern());
    }
}
