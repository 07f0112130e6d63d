// Stand-in for the push analytics service: the report of an API call's exit goes to the log.
package com.huawei.hms.push.utils;

import android.content.Context;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.support.log.HMSLog;

public final class PushBiUtil {

    public static void reportExit(Context context, String uri, ResponseErrorCode responseErrorCode) {
        HMSLog.i(context.getPackageName(), uri + " " + responseErrorCode.getErrorCode());
    }
}
