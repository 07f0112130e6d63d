/*
 * Type 0 command with no payload; encode and decode do nothing, and isFlag returns a field that
 * starts false.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;
import com.vivo.push.BaseCommand;

public final class NullCommand extends BaseCommand {
    private boolean flag;

    /**
     * Protected on a final class, so only code in this package can create one.
     */
    protected NullCommand() {
        super(0);
    }

    @Override
    public final void encode(PushCommand pushCommand) {
    }

    @Override
    public final void decode(PushCommand pushCommand) {
    }

    public final boolean isFlag() {
        return this.flag;
    }

    @Override
    public final String toString() {
        return H4c5f673a._se_v1("").intern();
    }
}
