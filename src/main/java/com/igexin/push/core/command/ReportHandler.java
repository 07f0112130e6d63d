/*
 * Handles ResponsePayload packets: it parses the payload as JSON, passes it to each command
 * handler in turn, and then passes it to MessageHandler.handlePushMessage.
 */
package com.igexin.push.core.command;

import com.igexin.push.core.handler.BaseHandler;
import com.igexin.push.core.handler.MessageHandler;
import com.igexin.push.protocol.ResponsePayload;

import org.json.JSONObject;

public class ReportHandler extends BaseHandler {

    /**
     * The order is fixed: bind, unbind, feedback, sync. Every handler sees every response, because
     * their results are ignored.
     */
    private final CommandHandler[] commands = {new BindHandler(), new UnbindHandler(), new FeedbackHandler(), new SyncHandler()};

    @Override
    public final boolean handle(Object packet) {
        if (!(packet instanceof ResponsePayload)) {
            return false;
        }
        Object payload = ((ResponsePayload) packet).payload;
        try {
            // A byte[] payload is decoded with the default charset. Other payloads go through
            // String.valueOf, so a null payload becomes "null", fails to parse, and the method
            // returns false.
            JSONObject json = new JSONObject(payload instanceof byte[] ? new String((byte[]) payload) : String.valueOf(payload));
            for (CommandHandler command : commands) {
                command.handleCommand(packet, json);
            }
            MessageHandler.getInstance().handlePushMessage(json);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
