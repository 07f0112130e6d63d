/*
 * Relays a feedback command in two directions. When the action field matches, it reads app, task,
 * message and action ids plus a timestamp. If the app id matches this app's PushState.appId, it
 * dispatches a FeedbackCmdMessage through the ConnectionManager, and in every matching case it
 * broadcasts the same fields in an Intent built by ConnectionManager.createIntent.
 */
package com.igexin.push.core.command;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.logging.LogHelper;
import com.igexin.push.core.ConnectionManager;
import com.igexin.push.core.PushState;
import com.igexin.sdk.message.FeedbackCmdMessage;

import org.json.JSONObject;

public final class FeedbackHandler extends CommandHandler {
    @Override
    public final boolean handleCommand(Object transmissionData, JSONObject transmissionMessage) {
        String timeStampKey = StringDecoder._se_v1("").intern();
        String actionIdKey = StringDecoder._se_v1("").intern();
        String messageIdKey = StringDecoder._se_v1("").intern();
        String taskIdKey = StringDecoder._se_v1("").intern();
        String appIdKey = StringDecoder._se_v1("").intern();
        String actionKey = StringDecoder._se_v1("").intern();

        try {
            if (transmissionMessage.has(actionKey) && transmissionMessage.getString(actionKey).equals(StringDecoder._se_v1("").intern())) {
                // Every field is read with a throwing getter, so one missing or mistyped field
                // silently aborts the whole command and neither the dispatch nor the broadcast
                // happens.
                String appId = transmissionMessage.getString(appIdKey);
                String taskId = transmissionMessage.getString(taskIdKey);
                String messageId = transmissionMessage.getString(messageIdKey);
                String actionId = transmissionMessage.getString(actionIdKey);
                long timeStamp = transmissionMessage.getLong(timeStampKey);

                LogHelper.log(StringDecoder._se_v1("").intern() + appId + StringDecoder._se_v1("").intern() + taskId + StringDecoder._se_v1("").intern() + messageId);

                ConnectionManager connectionManager = ConnectionManager.getInstance();
                // The dispatch goes out only for the app's own id, and a null PushState.appId
                // skips it.
                if (PushState.appId != null && PushState.appId.equals(appId)) {
                    Bundle bundle_sendFeedBackMessage = new Bundle();
                    // The action key doubles as the bundle key for the numeric code: 10010 here
                    // and 10006 in the broadcast bundle.
                    bundle_sendFeedBackMessage.putInt(actionKey, 10010);
                    bundle_sendFeedBackMessage.putSerializable(StringDecoder._se_v1("").intern(), new FeedbackCmdMessage(taskId, messageId, actionId, timeStamp, 10006));
                    connectionManager.dispatch(bundle_sendFeedBackMessage);
                }

                Intent intent_receivedFeedBackInfo = ConnectionManager.createIntent();
                Bundle bundle_receivedFeedBackInfo = new Bundle();
                bundle_receivedFeedBackInfo.putInt(actionKey, 10006);
                bundle_receivedFeedBackInfo.putString(appIdKey, appId);
                bundle_receivedFeedBackInfo.putString(taskIdKey, taskId);
                bundle_receivedFeedBackInfo.putString(messageIdKey, messageId);
                bundle_receivedFeedBackInfo.putString(actionIdKey, actionId);
                bundle_receivedFeedBackInfo.putLong(timeStampKey, timeStamp);
                intent_receivedFeedBackInfo.putExtras(bundle_receivedFeedBackInfo);
                PushState.context.sendBroadcast(intent_receivedFeedBackInfo);
            }
        } catch (Exception ignored) {
        }
        return true;
    }
}
