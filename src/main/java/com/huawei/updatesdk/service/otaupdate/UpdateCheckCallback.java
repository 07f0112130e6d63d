/*
 * Reports an update check's outcome: either an available update with its info, or a failure or
 * response error carrying an integer response code.
 */
package com.huawei.updatesdk.service.otaupdate;

import com.huawei.updatesdk.service.appmgr.bean.UpdateInfo;

public interface UpdateCheckCallback {

    void onUpdateAvailable(UpdateInfo info);

    void onCheckFailed(int responseCode);

    void onResponseError(int responseCode);
}
