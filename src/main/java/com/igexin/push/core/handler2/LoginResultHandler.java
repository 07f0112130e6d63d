package com.igexin.push.core.handler2;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.push.core.ConnectionController;
import com.igexin.push.core.CoreManager;
import com.igexin.push.core.PushState;
import com.igexin.push.core.handler.BaseHandler;
import com.igexin.push.core.storage2.ConfigStore;
import com.igexin.push.protocol.ListPacket;
import com.igexin.push.protocol.MessageFrame;
import com.igexin.logging.LogHelper;

public final class LoginResultHandler extends BaseHandler {
    private static final String EMPTY_TAG = "";

    @Override
    public final void stop() {
    }

    @Override
    public final boolean handle(Object packet) {
        if (packet instanceof MessageFrame) {
            MessageFrame frame = (MessageFrame) packet;
            PushState.lastLoginAttempt = 0;
            LogHelper.logMessage(new StringBuilder(H4c5f673a._se_v1("").intern())
                .append(frame.timestamp)
                .append(H4c5f673a._se_v1("").intern())
                .append(PushState.serverTimestamp).toString());
            LogHelper.logMessage(new StringBuilder(H4c5f673a._se_v1("").intern())
                .append(frame.messageId)
                .append(H4c5f673a._se_v1("").intern())
                .append(frame.extra).toString());
            if (frame.timestamp != PushState.serverTimestamp) {
                PushState.loginPending = false;
                StringBuilder sb = new StringBuilder(H4c5f673a._se_v1("").intern())
                    .append(PushState.serverTimestamp);
                String token = H4c5f673a._se_v1("").intern();
                String suffix = H4c5f673a._se_v1("").intern();
                LogHelper.logMessage(sb
                    .append(token)
                    .append(frame.timestamp)
                    .append(suffix).toString());
                LogHelper.logMessage(new StringBuilder(H4c5f673a._se_v1("").intern())
                    .append(PushState.lastMessageId)
                    .append(token)
                    .append(frame.messageId)
                    .append(suffix).toString());
                if (TextUtils.isEmpty(frame.messageId) || TextUtils.isEmpty(frame.extra)) {
                    ConfigStore.getInstance().setCid(frame.timestamp);
                } else {
                    ConfigStore store = ConfigStore.getInstance();
                    String messageId = frame.messageId;
                    String extra = frame.extra;
                    PushState.serverTimestamp = frame.timestamp;
                    if (TextUtils.isEmpty(PushState.sessionToken)) {
                        PushState.sessionToken = extra;
                    }
                    PushState.lastMessageId = messageId;
                    store.persist();
                }
                PushState.retryCounter = 0;
            }
            LogHelper.logMessage(new StringBuilder(H4c5f673a._se_v1("").intern())
                .append(PushState.serverTimestamp)
                .append(H4c5f673a._se_v1("").intern())
                .append(PushState.lastMessageId)
                .append(H4c5f673a._se_v1("").intern())
                .append(PushState.sessionToken).toString());
            ConnectionController.reset();
            ListPacket list = ConnectionController.createList();
            CoreManager.instance.getInstance().actionHandler.send(new StringBuilder(H4c5f673a._se_v1("").intern())
                .append(list.sequence)
                .toString(), list, true);
        }
        return true;
    }

    @Override
    public final void start() {
    }

    @Override
    public final boolean isSync() {
        return false;
    }
}
