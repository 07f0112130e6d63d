/*
 * Adds a message id and an int level after the LabeledCommand fields, written and read in that
 * order. A message id of -1 marks it as unset.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;

public final class TimestampCommand extends LabeledCommand {
    private long msgId;
    private int level;

    public TimestampCommand() {
        super(20);
        // -1 is the marker checked by getMsgIdString, and it is also kept by decode when no id is
        // present.
        this.msgId = -1;
    }

    @Override
    public final void encode(PushCommand pushCommand) {
        super.encode(pushCommand);
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.msgId);
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.level);
    }

    public final long getMsgId() {
        return this.msgId;
    }

    @Override
    public final void decode(PushCommand pushCommand) {
        super.decode(pushCommand);
        this.msgId = pushCommand.getLong(H4c5f673a._se_v1("").intern(), this.msgId);
        // A missing level reads as 0.
        this.level = pushCommand.getInt(H4c5f673a._se_v1("").intern(), 0);
    }

    public final String getMsgIdString() {
        // Example: a msgId of 42 gives "42", while the initial -1 gives null.
        return this.msgId != -1 ? String.valueOf(this.msgId) : null;
    }

    @Override
    public final String toString() {
        return H4c5f673a._se_v1("").intern();
    }
}
