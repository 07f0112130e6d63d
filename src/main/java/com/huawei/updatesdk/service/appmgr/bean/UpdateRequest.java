package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.core.service.task.bean.UpdateParams;

public class UpdateRequest extends UpdateParams {

    public UpdateRequest(String packageName) {
        super("updateCheck", packageName);
    }
}
