/*
 * Moves two string lists, items and extras, on top of the PayloadCommand fields. encode writes the
 * parent fields and then both lists, and decode reads them back in the same order.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;

import java.util.ArrayList;
import java.util.List;

public final class ListCommand extends PayloadCommand {
    private ArrayList<String> items;
    private ArrayList<String> extras;

    public ListCommand(int type) {
        super(type);
        // Both lists start null. The getters return the stored list itself, so callers share it
        // and can change it.
        this.items = null;
        this.extras = null;
    }

    @Override
    public final void encode(PushCommand pushCommand) {
        super.encode(pushCommand);
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.items);
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.extras);
    }

    public final ArrayList<String> getItems() {
        return this.items;
    }

    @Override
    public final void decode(PushCommand pushCommand) {
        super.decode(pushCommand);
        // Decode replaces both lists outright, so any values held before are dropped.
        this.items = pushCommand.getStringArrayList(H4c5f673a._se_v1("").intern());
        this.extras = pushCommand.getStringArrayList(H4c5f673a._se_v1("").intern());
    }

    public final List<String> getExtras() {
        return this.extras;
    }

    @Override
    public final String toString() {
        return H4c5f673a._se_v1("").intern();
    }
}
