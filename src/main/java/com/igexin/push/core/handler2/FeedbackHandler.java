/*
 * Claims a packet only when it is a BindPayload, returning true without doing any other work.
 */
package com.igexin.push.core.handler2;

import com.igexin.push.core.handler.BaseHandler;
import com.igexin.push.protocol.BindPayload;

public final class FeedbackHandler extends BaseHandler {

    @Override
    public final boolean handle(Object packet) {
        return packet instanceof BindPayload;
    }
}
