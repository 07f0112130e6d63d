/*
 * Carries one alias string through a PushCommand. encode writes the alias under a key and decode
 * reads it back from the same key, so both methods must use matching keys for a round trip.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;
import com.vivo.push.BaseCommand;

public final class AliasCommand extends BaseCommand {
    private String alias;

    /**
     * The no-argument form leaves alias null until decode fills it.
     */
    public AliasCommand() {
        super(2008);
    }

    public AliasCommand(String alias) {
        super(2008);
        this.alias = alias;
    }

    @Override
    public final void encode(PushCommand pushCommand) {
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.alias);
    }

    @Override
    public final void decode(PushCommand pushCommand) {
        this.alias = pushCommand.getString(H4c5f673a._se_v1("").intern());
    }

    @Override
    public final String toString() {
        return H4c5f673a._se_v1("").intern();
    }
}
