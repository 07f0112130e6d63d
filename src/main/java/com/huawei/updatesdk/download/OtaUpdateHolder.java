/*
 * Runs an update check through TaskManager and sends the outcome to one callback held in a static
 * field. checkUpdate builds the request and a result callback that remembers whether the check is
 * silent. onCheckComplete later reads the stored callback, so setOtaInfo must be called first, or
 * the result is dropped. For non-silent checks that find an update, the update data also goes to a
 * strategy's onResult before the callback is told.
 */
package com.huawei.updatesdk.download;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.core.service.task.bean.Bean;
import com.huawei.updatesdk.core.service.task.bean.UpdateCallback;
import com.huawei.updatesdk.core.service.task.bean.UpdateParams;
import com.huawei.updatesdk.cache.StrategyFactory;
import com.huawei.updatesdk.task.TaskManager;
import com.huawei.updatesdk.service.appmgr.bean.FallbackBean;
import com.huawei.updatesdk.service.appmgr.bean.UpdateInfo;
import com.huawei.updatesdk.service.appmgr.bean.UpdateRequest;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateState;
import com.huawei.updatesdk.service.otaupdate.UpdateCheckCallback;

public class OtaUpdateHolder {
    /**
     * One callback is shared by every check; setting it again replaces the old one.
     */
    private static UpdateCheckCallback otaInfo;

    public static UpdateCheckCallback getOtaInfo() {
        return otaInfo;
    }

    public static void setOtaInfo(UpdateCheckCallback otaInfo) {
        OtaUpdateHolder.otaInfo = otaInfo;
    }

    public static void checkUpdate(boolean isSilentMode) {
        String pkginfo;
        // A silent check puts the app's own package name in the request; otherwise the request
        // gets null.
        if (isSilentMode) {
            pkginfo = OtaUpdateState.getInstance().getPackageName();
        } else {
            pkginfo = null;
        }
        UpdateRequest serverReq = new UpdateRequest(pkginfo);
        UpdateResultCallback resultCallback = new UpdateResultCallback(isSilentMode);
        TaskManager.createTask(serverReq, resultCallback);
    }

    public static class UpdateResultCallback implements UpdateCallback {

        private boolean silent;

        /**
         * The mode is captured per request, so concurrent silent and non-silent checks keep their
         * own behaviour.
         */
        public UpdateResultCallback(boolean isSilentMode) {
            silent = isSilentMode;
        }

        @Override
        public void onCheckResult(UpdateParams params, Bean reply) {
        }


        @Override
        public void onCheckComplete(UpdateParams params, Bean reply) {
            UpdateCheckCallback otaInfo = getOtaInfo();
            if (otaInfo == null) {
                return;
            }
            // There are four outcomes. A successful FallbackBean with update info gives
            // onUpdateAvailable, and one without info gives onCheckFailed. An unsuccessful
            // FallbackBean gives onResponseError, and any other reply type gives onCheckFailed.
            if (reply instanceof FallbackBean) {
                FallbackBean bean = (FallbackBean) reply;
                if (bean.isSuccessful()) {
                    UpdateInfo info = bean.getUpdateInfo();
                    if (info == null) {
                        otaInfo.onCheckFailed(reply.getResponseCode());
                    } else {
                        if (!silent) {
                            // Only non-silent checks pass the update data to the strategy, and
                            // this happens before onUpdateAvailable.
                            StrategyFactory.getStrategy(H4c5f673a._se_v1("").intern()).onResult(info.getData());
                        }
                        otaInfo.onUpdateAvailable(info);
                    }
                } else {
                    otaInfo.onResponseError(reply.getResponseCode());
                }
            } else {
                otaInfo.onCheckFailed(reply.getResponseCode());
            }
        }
    }

}
