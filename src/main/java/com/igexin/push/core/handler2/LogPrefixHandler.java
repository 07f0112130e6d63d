/*
 * Handles a ConnectionFrame whose state is 1 by logging, relaying a message ending in
 * PushState.messagePrefix through MessageRelay, marking PushState as paused and asking the core
 * action handler to try connecting again.
 */
package com.igexin.push.core.handler2;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.b.a.c.messenger.MessageRelay;
import com.igexin.push.protocol.ConnectionFrame;
import com.igexin.push.config.LogConfig;
import com.igexin.push.core.CoreManager;
import com.igexin.push.core.PushState;
import com.igexin.push.core.handler.BaseHandler;
import com.igexin.logging.LogHelper;

public final class LogPrefixHandler extends BaseHandler {
    /**
     * Computed once when the class is initialised, so a later change to LogConfig.BASE_PREFIX does
     * not reach this value.
     */
    private static final String logPrefix = LogConfig.BASE_PREFIX + H4c5f673a._se_v1("").intern();

    @Override
    public final void stop() {
    }

    @Override
    public final boolean handle(Object packet) {
        if (packet instanceof ConnectionFrame && ((ConnectionFrame) packet).state == 0x1) {
            LogHelper.log(logPrefix + H4c5f673a._se_v1("").intern());
            MessageRelay.getInstance().write(
                new StringBuilder(H4c5f673a._se_v1("").intern()).append(PushState.messagePrefix).toString());
            // The paused flag is set before tryConnect is called, so it already holds when that
            // call runs.
            PushState.paused = true;
            CoreManager.instance.getInstance().actionHandler.tryConnect();
        }
        return true;
    }

    @Override
    public final void start() {
    }

    @Override
    public final boolean isSync() {
        return false;
    }
}
