/*
 * Carries a list of alias strings for one package: encode writes the list under one key after the
 * fields AppCommand writes, and decode reads them back in the same order.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;

import java.util.ArrayList;

public final class AliasListCommand extends AppCommand {
    private ArrayList<String> aliases;

    public AliasListCommand(boolean isSet, String packageName, ArrayList<String> aliases) {
        // isSet picks type 2002, otherwise 2003; passing false gives 2003.
        super(isSet ? 2002 : 2003, packageName);
        this.aliases = aliases;
    }

    @Override
    public final void encode(PushCommand pushCommand) {
        super.encode(pushCommand);
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.aliases);
    }

    @Override
    public final void decode(PushCommand pushCommand) {
        super.decode(pushCommand);
        this.aliases = pushCommand.getStringArrayList(H4c5f673a._se_v1("").intern());
    }

    @Override
    public final String toString() {
        return H4c5f673a._se_v1("").intern() + getCommandInfo();
    }
}
