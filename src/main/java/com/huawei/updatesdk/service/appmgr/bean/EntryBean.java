/*
 * Adds no fields and takes all its behaviour, including the JSON mapping, from Bean.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.core.service.task.bean.Bean;

public class EntryBean extends Bean {
}
