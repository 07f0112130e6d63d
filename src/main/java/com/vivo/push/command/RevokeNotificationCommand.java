package com.vivo.push.command;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;

public final class RevokeNotificationCommand extends LabeledCommand {
    private long timestamp;
    private int level;

    public RevokeNotificationCommand() {
        super(20);
        this.timestamp = -1;
    }

    @Override
    public final void encode(PushCommand pushCommand) {
        super.encode(pushCommand);
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.timestamp);
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.level);
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final void decode(PushCommand pushCommand) {
        super.decode(pushCommand);
        this.timestamp = pushCommand.getLong(H4c5f673a._se_v1("").intern(), this.timestamp);
        this.level = pushCommand.getInt(H4c5f673a._se_v1("").intern(), 0);
    }

    public final String getTimestampString() {
        return this.timestamp != -1 ? String.valueOf(this.timestamp) : null;
    }

    @Override
    public final String toString() {
        return H4c5f673a._se_v1("").intern();
    }
}
