/*
 * Response bean whose one String field, data, is filled by the reflective JSON fill.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.core.service.task.bean.Bean;

public class UpdateInfo extends Bean {

    private String data;

    public String getData() {
        return data;
    }
}
