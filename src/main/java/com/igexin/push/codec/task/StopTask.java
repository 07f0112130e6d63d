/*
 * Delayed task that posts an empty message with the CLOSE_ALL_CONNECTION ordinal, 3, to the core
 * handler, the same code ConnectionCallback sends on cancel.
 */
package com.igexin.push.codec.task;

import com.igexin.b.a.d.scheduler.DelayedTask;
import com.igexin.net.connection.MessageCodes;
import com.igexin.push.core.CoreManager;

public final class StopTask extends DelayedTask {

    public StopTask() {
        super(0);
    }

    @Override
    public void execute() {
        CoreManager.getInstance().handler.sendEmptyMessage(MessageCodes.CLOSE_ALL_CONNECTION.ordinal());
    }
}
