/*
 * Command of type 2011 carrying one integer status, written and read under the same key, and it
 * asks for an acknowledgement.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;
import com.vivo.push.BaseCommand;

public final class AppStatusCommand extends BaseCommand {
    private int status;

    public AppStatusCommand() {
        super(2011);
        // A new command reports status 0 until decode reads another value.
        this.status = 0;
    }

    @Override
    public final void encode(PushCommand pushCommand) {
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.status);
    }

    @Override
    public final boolean isAckRequired() {
        return true;
    }

    public final int getStatus() {
        return this.status;
    }

    @Override
    public final void decode(PushCommand pushCommand) {
        // A missing status reads as 0.
        this.status = pushCommand.getInt(H4c5f673a._se_v1("").intern(), 0);
    }

    @Override
    public final String toString() {
        return H4c5f673a._se_v1("").intern();
    }
}
