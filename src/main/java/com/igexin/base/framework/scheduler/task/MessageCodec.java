/*
 * Maps delayed tasks to a type byte, builds tasks from a url and a channel, and says whether a
 * task is supported.
 */
package com.igexin.base.framework.scheduler.task;

import com.igexin.b.a.d.scheduler.DelayedTask;

public interface MessageCodec {

    byte getType(DelayedTask task);

    DelayedTask create(Object url, Object channel);

    boolean isSupported(DelayedTask task);
}
