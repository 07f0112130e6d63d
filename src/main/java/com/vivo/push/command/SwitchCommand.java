/*
 * Payload command with type code 12 carrying a code and a level, appended after PayloadCommand's
 * fields and read back in that order.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;

public final class SwitchCommand extends PayloadCommand {
    /**
     * Both start at -1 and have no setters here, so encode sends -1 unless decode ran first.
     */
    private int code = -1;
    private int level = -1;

    public SwitchCommand() {
        super(12);
    }

    @Override
    public final void encode(PushCommand pushCommand) {
        super.encode(pushCommand);
        int value = this.code;
        pushCommand.put(H4c5f673a._se_v1("").intern(), value);
        value = this.level;
        pushCommand.put(H4c5f673a._se_v1("").intern(), value);
    }

    public final int getCode() {
        return this.code;
    }

    @Override
    public final void decode(PushCommand pushCommand) {
        super.decode(pushCommand);
        // Each read uses the field's current value as its default, so a missing key keeps it, for
        // example -1 on a fresh instance.
        int value = this.code;
        value = pushCommand.getInt(H4c5f673a._se_v1("").intern(), value);
        this.code = value;
        value = this.level;
        value = pushCommand.getInt(H4c5f673a._se_v1("").intern(), value);
        this.level = value;
    }

    public final int getLevel() {
        return this.level;
    }

    @Override
    public final String toString() {
        return H4c5f673a._se_v1("").intern();
    }
}
