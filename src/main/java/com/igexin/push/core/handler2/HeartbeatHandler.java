/*
 * Reacts to a LoginPayload by disconnecting the current ConnectionState instance and dispatching a
 * HEARTBEAT event through EventDispatcher; any other packet passes through untouched.
 */
package com.igexin.push.core.handler2;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.push.codec.ConnectionState;
import com.igexin.push.core.EventDispatcher;
import com.igexin.push.core.handler.BaseHandler;
import com.igexin.push.protocol.LoginPayload;
import com.igexin.logging.LogHelper;

public final class HeartbeatHandler extends BaseHandler {

    private static final String HEARTBEAT_TAG = "HeartbeatAction";

    @Override
    public final boolean isSync() {
        return false;
    }

    @Override
    public final void start() {
    }

    @Override
    public final boolean handle(Object packet) {
        // The result is true for every packet, matching or not, so callers cannot tell from it
        // whether a LoginPayload was seen.
        if (packet instanceof LoginPayload) {
            ConnectionState.instance.getInstance().disconnect();
            LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
            EventDispatcher.getInstance().dispatch(EventDispatcher.EventType.HEARTBEAT);
        }
        return true;
    }

    @Override
    public final void stop() {
    }
}
