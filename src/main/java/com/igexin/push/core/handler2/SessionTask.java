/*
 * Claims a packet only when it is a FlagPacket, returning true without doing any other work.
 */
package com.igexin.push.core.handler2;

import com.igexin.push.core.handler.BaseHandler;
import com.igexin.push.protocol.FlagPacket;

public final class SessionTask extends BaseHandler {

    @Override
    public final boolean handle(Object packet) {
        return packet instanceof FlagPacket;
    }
}
