/*
 * Abstract layer over PayloadCommand that adds a signature and a request id. encode and decode run
 * the parent first and then write or read their own two keys, so subclasses get content, count,
 * signature and id in that order.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;

public abstract class LabeledCommand extends PayloadCommand {
    private String signature;
    private long requestId;

    public LabeledCommand(int type) {
        super(type);
    }

    @Override
    public void encode(PushCommand pushCommand) {
        super.encode(pushCommand);
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.signature);
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.requestId);
    }

    @Override
    public void decode(PushCommand pushCommand) {
        super.decode(pushCommand);
        this.signature = pushCommand.getString(H4c5f673a._se_v1("").intern());
        // A missing id reads as -1, and subclasses copy that value into their message ids.
        this.requestId = pushCommand.getLong(H4c5f673a._se_v1("").intern(), -1L);
    }

    public final long getRequestId() {
        return this.requestId;
    }

    public final String getSignature() {
        return this.signature;
    }
}
