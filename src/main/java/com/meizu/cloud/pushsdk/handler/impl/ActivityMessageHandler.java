/*
 * Handles the type 64 intent that opens a notification. parseMessageV3 turns the intent into a
 * MessageV3. dispatchMessage then launches the click target through openMessage and buildIntent,
 * tells the next handler the notification was opened when the message has both title and content,
 * and reports arrival. Parsing tries a JSON string extra first, then a Parcelable MessageV3, then
 * a Serializable MPushMessage. matchesIntent accepts an intent only when its action and its extra
 * payload both equal fixed strings.
 */
package com.meizu.cloud.pushsdk.handler.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageSerializer;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.dispatch.BaseMessageHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.config.PushTaskCache;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;
import com.meizu.cloud.pushsdk.util.EventReporter;

import java.util.Map;

public class ActivityMessageHandler extends BaseMessageHandler {
    private Context context;

    public ActivityMessageHandler(Context context, HandlerCallback nextHandler) {
        super(context, nextHandler);
        this.context = context;
    }

    /**
     * The click type picks the target. Type 0 uses the app's launch intent, type 1 an explicit
     * activity in the package, and type 2 a URI with a fixed action, limited to the URI package
     * when one is set. Type 3 and unknown values yield null. The package falls back from the URI
     * package to the upload-data package when the first is empty.
     */
    private Intent buildIntent(Context context, MessageV3 messageV3) {
        String packageName = messageV3.getUriPackageName();
        if (TextUtils.isEmpty(packageName)) {
            packageName = messageV3.getUploadDataPackageName();
        }

        String messageLog = H4c5f673a._se_v1("").intern() + packageName;
        String tag = H4c5f673a._se_v1("").intern();
        DebugLogger.i(tag, messageLog);
        String temp = H4c5f673a._se_v1("").intern();
        Intent intent = null;
        if (messageV3.getClickType() == 0) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage returns null when the package has no launcher activity;
            // then params are skipped and nothing is opened. Entries with an empty key or value
            // are logged but not added as extras.
            if (intent != null && messageV3.getParamsMap() != null) {
                for (Map.Entry<String, String> entry : messageV3.getParamsMap().entrySet()) {
                    messageLog = H4c5f673a._se_v1("").intern() + entry.getKey() + temp + entry.getValue();
                    DebugLogger.i(tag, messageLog);
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())){
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                }
            }
        } else if (1 == messageV3.getClickType()) {
            intent = new Intent();
            if (messageV3.getParamsMap() != null) {
                for (Map.Entry<String, String> entry : messageV3.getParamsMap().entrySet()) {
                    messageLog = H4c5f673a._se_v1("").intern() + entry.getKey() + temp + entry.getValue();
                    DebugLogger.i(tag, messageLog);
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                }
            }
            // Type 1 targets the exact component made of the resolved package and the message's
            // activity name.
            intent.setClassName(packageName, messageV3.getActivity());
            DebugLogger.i(tag, intent.toUri(Intent.URI_INTENT_SCHEME));
        } else if (2 == messageV3.getClickType()) {
            Uri webUri = Uri.parse(messageV3.getWebUrl());
            intent = new Intent(H4c5f673a._se_v1("").intern(), webUri);
            String uriPackageName = messageV3.getUriPackageName();
            if (!TextUtils.isEmpty(uriPackageName)) {
                intent.setPackage(uriPackageName);
                messageLog = H4c5f673a._se_v1("").intern() + uriPackageName;
                DebugLogger.i(tag, messageLog);
            }
        } else if (3 == messageV3.getClickType()) {
            DebugLogger.i(tag, H4c5f673a._se_v1("").intern());
        }

        if (intent != null) {
            // The payload is taken from the PushTaskCache entry for this task id rather than from
            // the message itself.
            String payloadExtras = PushTaskCache.getInstance().getTask(messageV3.getTaskId()).getDetail().getPayload();
            intent.putExtra(H4c5f673a._se_v1("").intern(), payloadExtras);
        }
        return intent;
    }

    private MessageV3 parseMessageJson(String messageJson) {
        return MessageSerializer.parse(messageJson);
    }

    /**
     * Auth is recorded with 0 as its last argument before the intent is built.
     * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity context. A failed
     * start, such as no matching activity, is only logged.
     */
    private void openMessage(MessageV3 messageV3) {
        AppAuthUtils.recordAuth(getContext(), messageV3.getPackageName(), 0);
        Intent intent = buildIntent(getContext(), messageV3);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
                String errorMessage = H4c5f673a._se_v1("").intern() + e.getMessage();
                DebugLogger.e(H4c5f673a._se_v1("").intern(), errorMessage);
            }
        }
    }

    /**
     * Both attempts read the same key. A non-null Parcelable is returned at once, while a null
     * result or a thrown exception falls through to the Serializable path, which takes the target
     * package and app id from the intent.
     */
    private MessageV3 readMessageFromIntent(Intent intent) {
        String errorMessage = H4c5f673a._se_v1("").intern();
        String tag = H4c5f673a._se_v1("").intern();
        String messageKey = H4c5f673a._se_v1("").intern();
        MessageV3 messageV3;
        try {
            messageV3 = intent.getParcelableExtra(messageKey);
            if (messageV3 != null) {
                return messageV3;
            }
        } catch (Exception e) {
            DebugLogger.e(tag, H4c5f673a._se_v1("").intern());
        }
        // 取不到 Parcelable 消息时，改从序列化的 MPushMessage 构造
        DebugLogger.e(tag, errorMessage);
        MPushMessage mPushMessage = (MPushMessage) intent.getSerializableExtra(messageKey);
        messageV3 = MessageV3.parse(getTargetPackage(intent), getAppId(intent), mPushMessage.getTaskId(), mPushMessage);
        return messageV3;
    }

    @Override
    public int getMessageType() {
        return 64;
    }

    /**
     * The target is opened before the callback and the reports run. Here onBeforeHandle reports
     * arrival through reportArrived.
     */
    public void dispatchMessage(final MessageV3 messageV3, NotificationCallback callback) {
        if (messageV3 == null) {
            return;
        }
        openMessage(messageV3);

        if (!TextUtils.isEmpty(messageV3.getTitle()) && !TextUtils.isEmpty(messageV3.getContent()) && getNextHandler() != null) {
            getNextHandler().onNotificationOpened(getContext(), MzPushMessage.fromMessageV3(messageV3));
        }

        onBeforeHandle(messageV3);
        reportAdvertisementShown(context, messageV3);
    }

    @Override
    public void showNotification(Object messageV3, NotificationCallback callback) {
        dispatchMessage((MessageV3) messageV3, callback);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        String actionType = intent.getAction();
        if (H4c5f673a._se_v1("").intern().equals(actionType)) {
            String appId = getExtraPayload(intent);
            return H4c5f673a._se_v1("").intern().equals(appId);
        }
        return false;
    }

    @Override
    public boolean isValidExtra(Object messageV3, String callerPkgName) {
        return verifyMessage((MessageV3) messageV3, callerPkgName);
    }

    @Override
    public void onBeforeHandle(Object messageV3) {
        reportArrived((MessageV3) messageV3);
    }

    public boolean verifyMessage(MessageV3 messageV3, String callerPkgName) {
        return authorizeMessage(messageV3, callerPkgName);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseMessageV3(intent);
    }

    /**
     * 上报事件
     */
    public void reportArrived(final MessageV3 messageV3) {
        final String packageName = messageV3.getUploadDataPackageName();
        // When the message carries no device id, getAppId(null) supplies the value sent in its
        // place.
        final String appId = TextUtils.isEmpty(messageV3.getDeviceId()) ? getAppId(null) : messageV3.getDeviceId();
        EventReporter.uploadArrived(getContext(), packageName, appId, messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp());
    }


    public MessageV3 parseMessageV3(Intent intent) {
        DebugLogger.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        MessageV3 messageV3 = null;
        final String jsonKey = H4c5f673a._se_v1("").intern();
        final String messageJson = intent.getStringExtra(jsonKey);
        // A non-empty JSON string extra wins; the intent's other extras are read only when it is
        // missing or empty.
        if (!TextUtils.isEmpty(messageJson)) {
            messageV3 = parseMessageJson(messageJson);
        } else {
            messageV3 = readMessageFromIntent(intent);
        }
        return messageV3;
    }
}
