/*
 * Extends AppCommand with a list of topic strings. The boolean argument picks code 2004 when true
 * and 2005 when false. The list follows the AppCommand fields on encode and decode.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;

import java.io.Serializable;
import java.util.ArrayList;

public final class ToggleListCommand extends AppCommand {
    private ArrayList<String> topics;

    public ToggleListCommand(boolean isSubscribe, String app, ArrayList<String> topics) {
        super(isSubscribe ? 2004 : 2005, app);
        this.topics = topics;
    }

    @Override
    public final void encode(PushCommand pushCommand) {
        super.encode(pushCommand);
        // The cast selects the Serializable overload of put.
        pushCommand.put(H4c5f673a._se_v1("").intern(), (Serializable) this.topics);
    }

    @Override
    public final void decode(PushCommand pushCommand) {
        super.decode(pushCommand);
        // Decode replaces the list supplied to the constructor.
        this.topics = pushCommand.getStringArrayList(H4c5f673a._se_v1("").intern());
    }

    @Override
    public final String toString() {
        return H4c5f673a._se_v1("").intern();
    }
}
