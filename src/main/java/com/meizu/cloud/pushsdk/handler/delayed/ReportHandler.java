/*
 * Handles report messages. It matches intents by a fixed action and a fixed extra payload, reads a
 * MessageV3 from a parcelable extra, and after handling uploads an event report built from the
 * message's fields. Unlike the receive-report handler, it does not override dispatchMessage. Its
 * result code is always zero.
 */
package com.meizu.cloud.pushsdk.handler.delayed;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.dispatch.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.util.EventReporter;

public class ReportHandler extends AbstractMessageHandler {

    public ReportHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    @Override
    public int getMessageType() {
        // Type code for this handler within the dispatch chain.
        return 524288;
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        // Logged on every match attempt.
        DebugLogger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        String action = intent.getAction();
        // Both the action and the payload must equal their expected values for a match; otherwise
        // the result is false.
        if (H4c5f673a._se_v1("").intern().equals(action)) {
            String push_source = getExtraPayload(intent);
            if (H4c5f673a._se_v1("").intern().equals(push_source)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSkipHandle(Object message) {
        // A skipped message is only logged, with no upload.
        handleError((MessageV3) message);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseMessageV3(intent);
    }

    @Override
    public void onAfterHandle(Object message) {
        reportMessage((MessageV3) message);
    }

    @Override
    public int getResultCode(Object message) {
        // Always zero, because getDelay returns zero for every message.
        return getDelay((MessageV3) message);
    }

    @Override
    public void handleError(MessageV3 messageV3) {
        DebugLogger.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
    }

    @Override
    public void reportMessage(MessageV3 messageV3) {
        // Passes the delayed-report millis through to the upload along with the identifiers.
        EventReporter.upload(getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(),
                messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }

    @Override
    public MessageV3 parseMessageV3(Intent intent) {
        return intent.getParcelableExtra(H4c5f673a._se_v1("").intern());
    }

    @Override
    public int getDelay(MessageV3 messageV3) {
        return 0;
    }
}
