/*
 * Handles a ClientIdPayload by logging its status; only a status of 0 goes on to reset
 * ConnectionController and then call connect.
 */
package com.igexin.push.core.handler2;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.push.connection.ConnectionController;
import com.igexin.push.core.handler.BaseHandler;
import com.igexin.push.protocol.ClientIdPayload;
import com.igexin.logging.LogHelper;

public final class StatusHandler extends BaseHandler {
    private static final String EMPTY_TAG = "";

    @Override
    public final boolean isSync() {
        return false;
    }

    @Override
    public final void start() {
    }

    @Override
    public final boolean handle(Object packet) {
        if (packet instanceof ClientIdPayload) {
            ClientIdPayload frame = (ClientIdPayload) packet;
            // Zero is the only success value; any other status, negative ones included, is logged
            // and nothing else happens.
            boolean success = frame.status == 0;

            LogHelper.log(new StringBuilder(H4c5f673a._se_v1("").intern()).append(frame.status).toString());
            if (success) {
                LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
                ConnectionController.reset();
                ConnectionController.connect();
            }
        }
        // The result is true for every packet, whether or not it was a ClientIdPayload.
        return true;
    }

    @Override
    public final void stop() {
    }
}
