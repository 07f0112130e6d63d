package com.vivo.push.command;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;

public abstract class LabeledCommand extends PayloadCommand {
    private String label;
    private long duration;

    public LabeledCommand(int type) {
        super(type);
    }

    @Override
    public void write(PushCommand pushCommand) {
        super.write(pushCommand);
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.label);
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.duration);
    }

    @Override
    public void read(PushCommand pushCommand) {
        super.read(pushCommand);
        this.label = pushCommand.getString(H4c5f673a._se_v1("").intern());
        this.duration = pushCommand.getLong(H4c5f673a._se_v1("").intern(), -1L);
    }

    public final long getDuration() {
        return this.duration;
    }

    public final String getLabel() {
        return this.label;
    }
}
