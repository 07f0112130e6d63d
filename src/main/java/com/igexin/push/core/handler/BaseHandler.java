/*
 * Base packet handler whose defaults do nothing and return false. onPushCommand forwards to
 * handle, so subclasses override handle.
 */
package com.igexin.push.core.handler;

import com.igexin.push.protocol.Packet;

public abstract class BaseHandler {

    public boolean isSync() {
        return false;
    }

    public void start() {
    }

    public boolean handle(Object packet) {
        return false;
    }

    public boolean onPushCommand(Packet packet) {
        return handle(packet);
    }

    public void stop() {
    }
}
