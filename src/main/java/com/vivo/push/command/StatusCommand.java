/*
 * Payload command with type code 2016 carrying a result code and an extra code, appended after
 * PayloadCommand's fields.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;

public final class StatusCommand extends PayloadCommand {
    /**
     * No setters exist, so both codes are encoded as -1 unless decode has run first.
     */
    private int resultCode = -1;
    private int extraCode = -1;

    public StatusCommand() {
        super(2016);
    }

    @Override
    public final void encode(PushCommand pushCommand) {
        super.encode(pushCommand);
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.resultCode);
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.extraCode);
    }

    public final int getResultCode() {
        return this.resultCode;
    }

    @Override
    public final void decode(PushCommand pushCommand) {
        super.decode(pushCommand);
        // An absent key decodes to 1, not -1, so a sender that omitted it reads back 1.
        this.resultCode = pushCommand.getInt(H4c5f673a._se_v1("").intern(), 1);
        this.extraCode = pushCommand.getInt(H4c5f673a._se_v1("").intern(), 1);
    }

    public final int getExtraCode() {
        return this.extraCode;
    }
}
