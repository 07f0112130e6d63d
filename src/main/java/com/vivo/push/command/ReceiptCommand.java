/*
 * Uses the PayloadCommand content and count unchanged under the fixed code 6. Its encode and
 * decode only pass through to the parent, so it differs from the parent only in its code and
 * toString.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;

public final class ReceiptCommand extends PayloadCommand {
    public ReceiptCommand() {
        super(6);
    }

    @Override
    public final void encode(PushCommand pushCommand) {
        super.encode(pushCommand);
    }

    @Override
    public final void decode(PushCommand pushCommand) {
        super.decode(pushCommand);
    }

    @Override
    public final String toString() {
        return H4c5f673a._se_v1("").intern();
    }
}
