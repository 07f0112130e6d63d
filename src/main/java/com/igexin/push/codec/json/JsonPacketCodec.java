/*
 * Converts between protocol packets and wire frames in a channel chain. encode wraps one Packet,
 * or an array of them, into Frame objects that carry the packet type and encoded body. decode maps
 * a Frame's type code to a new packet class, decodes the body into it and then filters it. Type 26
 * response frames pass only when their one-way JSON payload holds the expected value under a fixed
 * key. For body type 7, that test applies only when the flags equal 32.
 */
package com.igexin.push.codec.json;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.logging.LogHelper;
import com.igexin.base.framework.net.Channel;
import com.igexin.b.a.d.scheduler.BaseTask;
import com.igexin.push.protocol.BindPayload;
import com.igexin.push.protocol.ClientIdPayload;
import com.igexin.push.protocol.ConnectionFrame;
import com.igexin.push.protocol.FlagPacket;
import com.igexin.push.protocol.Frame;
import com.igexin.push.protocol.LoginPayload;
import com.igexin.push.protocol.MessageFrame;
import com.igexin.push.protocol.Packet;
import com.igexin.push.protocol.ResponsePayload;

import org.json.JSONObject;

public final class JsonPacketCodec extends Channel {
    private static final String KEY_STATUS = "";

    /**
     * Passes byte 0 to the Channel superclass and links the given channel as the next stage of the
     * chain.
     */
    public JsonPacketCodec(String str, Channel channel) {
        super(str, (byte) 0);
        setNext(channel);
    }

    // Only type 26 frames whose JSON payload carries the expected value pass
    private static boolean hasExpectedValue(Frame frame, Packet packet) {
        String key = H4c5f673a._se_v1("").intern();
        if (frame.type != 26) {
            return false;
        }
        ResponsePayload respPayload = (ResponsePayload) packet;
        // The payload is cast to String. A non-string payload, malformed JSON or a failing
        // getString lands in the catch, is logged and yields false.
        if (respPayload.isOneWay() && respPayload.payload != null) {
            try {
                JSONObject json = new JSONObject((String) respPayload.payload);
                // A payload without the key falls through to the final false.
                if (json.has(key)) {
                    String string = json.getString(key);
                    if (string == null || !string.equals(H4c5f673a._se_v1("").intern())) {
                        return false;
                    }
                    return true;
                }
            } catch (Exception e) {
                LogHelper.log(new StringBuilder(H4c5f673a._se_v1("").intern()).append(e.toString()).toString());
            }
        }
        return false;
    }

    private static BaseTask toPacket(Object obj) {
        Packet packet;
        if (obj == null) {
            return null;
        }
        Frame frame = (Frame) obj;
        switch (frame.type) {
            case 0:
                packet = new LoginPayload();
                break;
            case 5:
                packet = new FlagPacket();
                break;
            case 9:
                packet = new MessageFrame();
                break;
            case 20:
                packet = new ConnectionFrame();
                break;
            case 26:
                packet = new ResponsePayload();
                break;
            case 37:
                packet = new BindPayload();
                break;
            case 97:
                packet = new ClientIdPayload();
                break;
            default:
                packet = null;
                break;
        }
        // Only body types 1 and 7 are decoded. An unmapped type code leaves packet null, and the
        // frame is dropped.
        if ((frame.bodyType == 1 || frame.bodyType == 7) && packet != null) {
            packet.decode(frame.body);
            if (frame.bodyType == 7) {
                // For body type 7, a frame passes unless its flags are 32, which then requires the
                // expected value; for example, type 9 with flags 0 passes. For body type 1, any
                // type other than 26 is dropped, because hasExpectedValue rejects it.
                if (frame.flags != 32 || hasExpectedValue(frame, packet)) {
                    return packet;
                }
                return null;
            } else if (hasExpectedValue(frame, packet)) {
                return packet;
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public final Object encode(Object obj) {
        if (obj instanceof Packet) {
            Packet packet = (Packet) obj;
            Frame bindFrame = new Frame();
            // The type is narrowed to a byte. Header flags and version are copied only on this
            // single-packet path, not for arrays.
            bindFrame.type = (byte) packet.type;
            bindFrame.setBody(packet.encode());
            bindFrame.headerFlags = packet.headerFlags;
            bindFrame.version = packet.version;
            return bindFrame;
        } else if (!(obj instanceof Packet[])) {
            return null;
        } else {
            Packet[] packetArr = (Packet[]) obj;
            Frame[] bindFrameArr = new Frame[packetArr.length];
            for (int i = 0; i < packetArr.length; i++) {
                Frame frame = new Frame();
                frame.type = (byte) packetArr[i].type;
                frame.setBody(packetArr[i].encode());
                bindFrameArr[i] = frame;
            }
            return bindFrameArr;
        }
    }

    @Override
    public final Object decode(Object obj) {
        if (obj != null) {
            return toPacket(obj);
        }
        return null;
    }
}
