package com.vivo.push.command;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;

public final class ReceiptCommand extends PayloadCommand {
    public ReceiptCommand() {
        super(6);
    }

    @Override
    public final void write(PushCommand pushCommand) {
        super.write(pushCommand);
    }

    @Override
    public final void read(PushCommand pushCommand) {
        super.read(pushCommand);
    }

    @Override
    public final String toString() {
        return H4c5f673a._se_v1("").intern();
    }
}
