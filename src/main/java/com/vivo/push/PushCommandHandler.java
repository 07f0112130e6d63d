package com.vivo.push;

import android.content.Context;

public abstract class PushCommandHandler {
    public Context context;

    public PushCommandHandler(PushCommand2 pushCommand) {
        this.context = PushClient3.getInstance().getContext();
    }

    public abstract void execute(PushCommand2 pushCommand);
}
