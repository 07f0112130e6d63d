/*
 * Delayed task that posts an empty message with the TRY_WRECONNECT ordinal, 0, to the core
 * handler, so it depends on the enum's declared order.
 */
package com.igexin.push.codec.task;

import com.igexin.b.a.d.scheduler.DelayedTask;
import com.igexin.net.connection.MessageCodes;
import com.igexin.push.core.CoreManager;

public final class StartTask extends DelayedTask {

    public StartTask() {
        super(0);
    }

    @Override
    public void execute() {
        CoreManager.getInstance().handler.sendEmptyMessage(MessageCodes.TRY_WRECONNECT.ordinal());
    }
}
