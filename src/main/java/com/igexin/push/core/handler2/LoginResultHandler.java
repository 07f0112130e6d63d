/*
 * Processes a MessageFrame reply to login. When the frame's timestamp differs from PushState.cid,
 * the frame's values become the new identity in PushState and ConfigStore. In every case it then
 * resets ConnectionController and sends a freshly built ListPacket through the core action
 * handler, keyed by the list's sequence.
 */
package com.igexin.push.core.handler2;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.push.connection.ConnectionController;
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
            // Cleared for every MessageFrame, before the comparison below, whether or not the
            // identity changes.
            PushState.lastLoginAttempt = 0;
            LogHelper.log(new StringBuilder(H4c5f673a._se_v1("").intern())
                .append(frame.timestamp)
                .append(H4c5f673a._se_v1("").intern())
                .append(PushState.cid).toString());
            LogHelper.log(new StringBuilder(H4c5f673a._se_v1("").intern())
                .append(frame.messageId)
                .append(H4c5f673a._se_v1("").intern())
                .append(frame.extra).toString());
            // Only a timestamp different from the current cid counts as a new identity; an equal
            // value goes straight to the list request.
            if (frame.timestamp != PushState.cid) {
                PushState.loginPending = false;
                StringBuilder sb = new StringBuilder(H4c5f673a._se_v1("").intern())
                    .append(PushState.cid);
                String token = H4c5f673a._se_v1("").intern();
                String suffix = H4c5f673a._se_v1("").intern();
                LogHelper.log(sb
                    .append(token)
                    .append(frame.timestamp)
                    .append(suffix).toString());
                LogHelper.log(new StringBuilder(H4c5f673a._se_v1("").intern())
                    .append(PushState.clientId)
                    .append(token)
                    .append(frame.messageId)
                    .append(suffix).toString());
                // If either messageId or extra is empty, only the cid goes to ConfigStore.setCid,
                // and PushState.clientId and appKey keep their old values.
                if (TextUtils.isEmpty(frame.messageId) || TextUtils.isEmpty(frame.extra)) {
                    ConfigStore.getInstance().setCid(frame.timestamp);
                } else {
                    ConfigStore store = ConfigStore.getInstance();
                    String messageId = frame.messageId;
                    String extra = frame.extra;
                    // All PushState fields are assigned before syncAll is called, so the sync runs
                    // only after cid, clientId and appKey hold the new values.
                    PushState.cid = frame.timestamp;
                    // appKey is filled from extra only while it is empty; an existing appKey is
                    // never overwritten here.
                    if (TextUtils.isEmpty(PushState.appKey)) {
                        PushState.appKey = extra;
                    }
                    PushState.clientId = messageId;
                    store.syncAll();
                }
                // Reset only on the changed-identity path; an unchanged cid leaves retryCounter as
                // it was.
                PushState.retryCounter = 0;
            }
            LogHelper.log(new StringBuilder(H4c5f673a._se_v1("").intern())
                .append(PushState.cid)
                .append(H4c5f673a._se_v1("").intern())
                .append(PushState.clientId)
                .append(H4c5f673a._se_v1("").intern())
                .append(PushState.appKey).toString());
            // reset runs before createList, so the sequence in the message key comes from a list
            // built after the reset.
            ConnectionController.reset();
            ListPacket list = ConnectionController.createList();
            CoreManager.instance.getInstance().actionHandler.sendMessage(new StringBuilder(H4c5f673a._se_v1("").intern())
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
