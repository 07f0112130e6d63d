/*
 * Completes a push profile request once its response code arrives. The caller's TaskCallback is
 * resolved with a null result on success or with an ApiException on failure, and the exit is then
 * reported through PushBiUtil in both cases. The constructor passes the package name, profile tag
 * and property value unchanged to BaseVoidTask.
 */
package com.huawei.hms.push.task;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.aaid.constant.ErrorEnum;
import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.push.utils.PushBiUtil;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

import unnamed.TaskCallback;

public class ProfileTask extends BaseVoidTask {

    public ProfileTask(String packageName, String profileTag, String propertyValue) {
        super(packageName, profileTag, propertyValue);
    }

    @Override
    public void doExecute(PushClient client, ResponseErrorCode responseErrorCode, String profile,
        TaskCallback<Void> callback) {
        int errorCode = responseErrorCode.getErrorCode();
        String tag = H4c5f673a._se_v1("").intern();
        // Zero is the success code, and any other value takes the error branch.
        if (errorCode == 0) {
            HMSLog.i(tag, H4c5f673a._se_v1("").intern());
            callback.setResult(null);
        } else {
            HMSLog.e(tag, H4c5f673a._se_v1("").intern() + responseErrorCode.getErrorCode());
            ErrorEnum errorEnum = ErrorEnum.fromCode(responseErrorCode.getErrorCode());
            // Codes that ErrorEnum recognizes use its predefined exception. Unrecognized codes
            // keep the raw code and reason inside a new Status.
            if (errorEnum != ErrorEnum.ERROR_UNKNOWN) {
                callback.setException(errorEnum.toApiException());
            } else {
                callback.setException(
                    new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            }
        }
        // Runs after either branch, so success and failure are both reported.
        PushBiUtil.reportExit(client.getContext(), getUri(), responseErrorCode);
    }

    @Override
    public int getMinApkVersion() {
        return 50004300;
    }

    @Override
    public int getApiLevel() {
        return 2;
    }
}
