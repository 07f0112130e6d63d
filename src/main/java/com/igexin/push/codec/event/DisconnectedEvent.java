/*
 * Event task that adds no state beyond BaseTask.
 */
package com.igexin.push.codec.event;

import com.igexin.b.a.d.scheduler.BaseTask;

public final class DisconnectedEvent extends BaseTask {
}
