/*
 * Handles a command that withdraws a posted notification. execute casts the incoming command to
 * TimestampCommand. When signature checking is on and the message id fails verification against
 * the stored public key, it sends a ParamsCommand through PushClient carrying the request id and
 * the app id, and cancels nothing. Otherwise it cancels the shown notification whose id matches
 * the message id, then logs the outcome and reports it on success.
 */
package com.vivo.push.d;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushClient;
import com.vivo.push.BaseCommand;
import com.vivo.push.command.ParamsCommand;
import com.vivo.push.command.TimestampCommand;
import com.vivo.push.handler.PushBaseHandler;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.ReportUtils;
import com.vivo.push.util.NotifyAdapterUtil;

import java.util.HashMap;

final class RevokeNotificationTask extends PushBaseHandler {
        public RevokeNotificationTask(BaseCommand pushCommand) {
            super(pushCommand);
        }

        @Override
        public final void execute(BaseCommand pushCommand) {
            boolean verifyEnabled;
            // The cast assumes only TimestampCommand instances reach this handler; any other
            // BaseCommand subtype throws ClassCastException here.
            TimestampCommand revokeCommand = (TimestampCommand) pushCommand;
            verifyEnabled = PushClient.getInstance().isVerifySignatureEnabled();
            final String TAG = H4c5f673a._se_v1("").intern();
            // When isVerifySignatureEnabled returns false, the right side is never evaluated and
            // the cancel branch runs. getPublicKey yields null when no key is stored.
            if (verifyEnabled && !verifySignature(AppUtils.getPublicKey(context), revokeCommand.getMsgIdString(), revokeCommand.getSignature())) {
                Logger.d(TAG, H4c5f673a._se_v1("").intern());
                ParamsCommand paramsCommand = new ParamsCommand(1021L);
                HashMap<String, String> hashMap = new HashMap<>();
                String resTaskId = String.valueOf(revokeCommand.getRequestId());
                hashMap.put(H4c5f673a._se_v1("").intern(), resTaskId);
                String pkgName = AppUtils.getAppId(context, context.getPackageName());
                // The app id comes from manifest metadata and is null when absent, so this second
                // map entry is added only when a value exists.
                if (!TextUtils.isEmpty(pkgName)) {
                    hashMap.put(H4c5f673a._se_v1("").intern(), pkgName);
                }
                paramsCommand.setParams(hashMap);
                PushClient.getInstance().sendCommand(paramsCommand);
            } else {
                // Returns true only if a notification with that id is currently shown; one the
                // user already dismissed gives false.
                boolean repealResult = NotifyAdapterUtil.repealNotifyById(context, revokeCommand.getMsgId());
                Logger.d(TAG, new StringBuilder(H4c5f673a._se_v1("").intern()).append(revokeCommand.getMsgId())
                        .append(H4c5f673a._se_v1("").intern()).append(repealResult).toString());
                if (repealResult) {
                    Logger.info(context, new StringBuilder(H4c5f673a._se_v1("").intern()).append(revokeCommand.getMsgId()).toString());
                    // Only a successful cancel is reported, with code 1031 and the message id.
                    ReportUtils.report(context, revokeCommand.getMsgId(), 1031L);
                } else {
                    Logger.d(TAG, new StringBuilder(H4c5f673a._se_v1("").intern()).append(revokeCommand.getMsgId()).toString());
                    Logger.error(context, new StringBuilder(H4c5f673a._se_v1("").intern()).append(revokeCommand.getMsgId()).toString());
                }
            }
        }
}
