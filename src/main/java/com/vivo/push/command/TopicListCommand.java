/*
 * Payload command with type code 8 that carries a list of topic strings under one key after
 * PayloadCommand's fields.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;

import java.util.ArrayList;

public final class TopicListCommand extends PayloadCommand {
    /**
     * Null until decode runs, since no constructor or setter assigns it.
     */
    private ArrayList<String> topics;

    public TopicListCommand() {
        super(8);
    }

    @Override
    public final void encode(PushCommand pushCommand) {
        super.encode(pushCommand);
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.topics);
    }

    /**
     * Returns the field's list reference, not a copy.
     */
    public final ArrayList<String> getTopics() {
        return this.topics;
    }

    @Override
    public final void decode(PushCommand pushCommand) {
        super.decode(pushCommand);
        this.topics = pushCommand.getStringArrayList(H4c5f673a._se_v1("").intern());
    }

    @Override
    public final String toString() {
        return H4c5f673a._se_v1("").intern();
    }
}
