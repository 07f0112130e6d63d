/*
 * Payload command with type code 7 holding a string value, an int level and a visibility flag.
 * Setters fill them before encode, which appends the three keys after PayloadCommand's fields, and
 * decode reads them back in the same order for the getters.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;

public final class SettingsCommand extends PayloadCommand {
    private String value;
    /**
     * level and visible start at 0 and false and are encoded as such when never set.
     */
    private int level = 0;
    private boolean visible = false;

    public SettingsCommand() {
        super(7);
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    @Override
    public final void encode(PushCommand pushCommand) {
        super.encode(pushCommand);
        String value = this.value;
        pushCommand.put(H4c5f673a._se_v1("").intern(), value);
        int level = this.level;
        pushCommand.put(H4c5f673a._se_v1("").intern(), level);
        boolean visible = this.visible;
        pushCommand.put(H4c5f673a._se_v1("").intern(), visible);
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public final void decode(PushCommand pushCommand) {
        super.decode(pushCommand);
        this.value = pushCommand.getString(H4c5f673a._se_v1("").intern());
        // A missing level key decodes to 0, the same as the field's starting value.
        this.level = pushCommand.getInt(H4c5f673a._se_v1("").intern(), 0);
        this.visible = pushCommand.getBoolean(H4c5f673a._se_v1("").intern());
    }

    public final int getLevel() {
        return this.level;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    @Override
    public final String toString() {
        return H4c5f673a._se_v1("").intern();
    }
}
