/*
 * Sends report commands through the PushClient singleton as a numeric code plus a string map of
 * parameters. The second overload builds that map from the request id and, when one is found, the
 * app id of the calling package.
 */
package com.vivo.push.util;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushClient;
import com.vivo.push.command.ParamsCommand;

import java.util.HashMap;

public final class ReportUtils {
    /**
     * Both keys are decoded constants; the second report overload stores its values under them.
     */
    private static final String KEY_REQUEST_ID = H4c5f673a._se_v1("").intern();
    private static final String KEY_APP_ID = H4c5f673a._se_v1("").intern();

    public static void report(long code, HashMap<String, String> params) {
        ParamsCommand command = new ParamsCommand(code);
        command.setParams(params);
        PushClient.getInstance().sendCommand(command);
    }

    public static void report(Context context, long requestId, long code) {
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_REQUEST_ID, String.valueOf(requestId));
        String appId = AppUtils.getAppId(context, context.getPackageName());
        // The app id entry is left out, rather than stored as an empty value, when no id is found
        // for this package.
        if (!TextUtils.isEmpty(appId)) {
            params.put(KEY_APP_ID, appId);
        }
        report(code, params);
    }
}
