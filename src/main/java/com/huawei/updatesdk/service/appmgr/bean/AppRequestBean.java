package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.core.service.task.bean.UpdateParams;

public class AppRequestBean extends UpdateParams {

    public AppRequestBean(String packageName) {
        super("storeInfo", packageName);
    }
}
