/*
 * Request bean for a package that always passes the same constant method key to UpdateParams.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.core.service.task.bean.UpdateParams;

public class AppRequestBean extends UpdateParams {

    public AppRequestBean(String packageName) {
        super(H4c5f673a._se_v1("").intern(), packageName);
    }
}
