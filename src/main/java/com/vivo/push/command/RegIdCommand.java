/*
 * Command with type code 2013 carrying one registration id string, written and read under a single
 * key with no base-class fields.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;
import com.vivo.push.BaseCommand;

public final class RegIdCommand extends BaseCommand {
    private String regId;

    public RegIdCommand() {
        super(2013);
    }

    public RegIdCommand(String regId) {
        // Delegates to the no-argument constructor so the type code stays 2013.
        this();
        this.regId = regId;
    }

    @Override
    public final void encode(PushCommand pushCommand) {
        String regId = this.regId;
        pushCommand.put(H4c5f673a._se_v1("").intern(), regId);
    }

    @Override
    public final void decode(PushCommand pushCommand) {
        this.regId = pushCommand.getString(H4c5f673a._se_v1("").intern());
    }
}
