// Stand-in for the push analytics service: the report of an API call's exit goes to the log.
package com.huawei.hms.push.utils;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.support.log.HMSLog;

public final class PushBiUtil {

    public static void reportExit(Context context, String uri, ResponseErrorCode responseErrorCode) {
        HMSLog.i(context.getPackageName(), uri + H4c5f673a._se_v1("").intern() + responseErrorCode.getErrorCode());
    }
}
