package com.huawei.hms.push.utils;

import android.content.Context;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.support.log.HMSLog;

public final class PushBiUtil {

    // The analytics report of an API call's exit goes to the log.
    public static void reportExit(Context context, String uri, ResponseErrorCode responseErrorCode) {
        HMSLog.i(context.getPackageName(), uri + " " + responseErrorCode.getErrorCode());
    }
}
