/*
 * Payload command of a caller-chosen type that carries a title, a description and a URL, each
 * written under its own key after PayloadCommand's fields and read back in the same order.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;

public final class ConfigCommand extends PayloadCommand {
    private String title;
    private String description;
    private String url;

    /**
     * The type code is passed in, so this one class serves several command types.
     */
    public ConfigCommand(int type) {
        super(type);
    }

    @Override
    public final void encode(PushCommand pushCommand) {
        super.encode(pushCommand);
        String value = this.title;
        pushCommand.put(H4c5f673a._se_v1("").intern(), value);
        value = this.description;
        pushCommand.put(H4c5f673a._se_v1("").intern(), value);
        value = this.url;
        pushCommand.put(H4c5f673a._se_v1("").intern(), value);
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public final void decode(PushCommand pushCommand) {
        super.decode(pushCommand);
        // Each decode replaces all three fields; description has no getter and is kept for the
        // next encode.
        this.title = pushCommand.getString(H4c5f673a._se_v1("").intern());
        this.description = pushCommand.getString(H4c5f673a._se_v1("").intern());
        this.url = pushCommand.getString(H4c5f673a._se_v1("").intern());
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public final String toString() {
        return H4c5f673a._se_v1("").intern();
    }
}
