/*
 * Adds a packet payload to a delayed task, and submit uses that payload to pick the task's
 * priority order.
 */
package com.igexin.b.a.b;

import com.igexin.b.a.d.scheduler.DelayedTask;

public abstract class PacketTask extends DelayedTask {
    public Object packet;

    public PacketTask(int kind) {
        super(kind);
    }
}
