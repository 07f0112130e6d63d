/*
 * Carries an UnvarnishedMessage as JSON on top of the LabeledCommand fields. encode writes the
 * message's unpackToJson text. decode rebuilds the message from that text when it is non-empty and
 * sets its message id to the request id.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;
import com.vivo.push.model.UnvarnishedMessage;

public final class UnvarnishedCommand extends LabeledCommand {
    public UnvarnishedMessage message;

    public UnvarnishedCommand() {
        super(3);
    }

    @Override
    public final void encode(PushCommand pushCommand) {
        super.encode(pushCommand);
        // The message must be set before encode, because it is used here without a null check.
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.message.unpackToJson());
    }

    public final String getMessageJson() {
        UnvarnishedMessage unvarnishedMessage = this.message;
        // Returns null instead of failing when no message is held.
        return unvarnishedMessage == null ? null : unvarnishedMessage.unpackToJson();
    }

    @Override
    public final void decode(PushCommand pushCommand) {
        super.decode(pushCommand);
        String json = pushCommand.getString(H4c5f673a._se_v1("").intern());
        // Empty or missing JSON leaves message as it was.
        if (!TextUtils.isEmpty(json)) {
            this.message = new UnvarnishedMessage(json);
            // The request id, -1 if absent, becomes the message id.
            this.message.setMsgId(getRequestId());
        }
    }

    public final UnvarnishedMessage getMessage() {
        return this.message;
    }

    @Override
    public final String toString() {
        return H4c5f673a._se_v1("").intern();
    }
}
