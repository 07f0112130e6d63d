/*
 * Helpers that start message services, send a custom message through the core connection, and
 * store silent-time settings in PushConfig.
 */
package com.igexin.push.core;

import com.igexin.push.config.PushConfig;
import com.igexin.push.core.handler.MessageHandler;
import com.igexin.push.protocol.MessagePacket;

public class PushUtils {

    public static void init() {
        MessageHandler.initServices();
    }

    public static int sendMessage(String data, String serial, boolean ack, boolean withReceipt) {
        MessagePacket messagePacket = new MessagePacket();
        // 128 is the base flag; the low bit is added only when both ack and withReceipt are true,
        // giving 129.
        messagePacket.flags = ack && withReceipt ? 129 : 128;
        // The int cast keeps only the low 32 bits of the millisecond clock, so ids wrap around and
        // can be negative.
        messagePacket.msgId = (int) System.currentTimeMillis();
        messagePacket.appId = PushState.appId;
        messagePacket.payload = data;
        messagePacket.subject = serial;
        return CoreManager.Holder.getInstance().connection.send(PushState.clientId, messagePacket, ack);
    }

    public static void setSilentTime(int beginHour, int duration) {
        PushConfig.silentStartHour = beginHour;
        PushConfig.silentDuration = duration;
    }
}
