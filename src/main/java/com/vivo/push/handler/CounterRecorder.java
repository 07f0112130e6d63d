/*
 * Saves the two values carried by a StatusCommand, its result code and its extra code, as integers
 * in the shared PreferenceStore under two fixed keys, overwriting earlier values.
 */
package com.vivo.push.handler;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.BaseCommand;
import com.vivo.push.command.StatusCommand;
import com.vivo.push.util.PreferenceStore;

public final class CounterRecorder extends PushBaseHandler {
    public CounterRecorder(BaseCommand command) {
        super(command);
    }

    @Override
    public final void execute(BaseCommand t) {
        StatusCommand statusCommand = (StatusCommand) t;
        int state = statusCommand.getResultCode();
        int subState = statusCommand.getExtraCode();
        PreferenceStore.getInstance().putInt(H4c5f673a._se_v1("").intern(), state);
        PreferenceStore.getInstance().putInt(H4c5f673a._se_v1("").intern(), subState);
    }
}
