/*
 * Callback pair that receives a check's request parameters with its reply bean, once for the
 * result and once on completion.
 */
package com.huawei.updatesdk.core.service.task.bean;

public interface UpdateCallback {

    void onCheckResult(UpdateParams params, Bean reply);

    void onCheckComplete(UpdateParams params, Bean reply);
}
