/*
 * Base for command handlers; the constructor ignores its argument and takes the context from
 * PushClient, which is null before initialize.
 */
package com.vivo.push;

import android.content.Context;

public abstract class PushCommandHandler {
    public Context context;

    public PushCommandHandler(BaseCommand pushCommand) {
        this.context = PushClient.getInstance().getContext();
    }

    public abstract void execute(BaseCommand pushCommand);
}
