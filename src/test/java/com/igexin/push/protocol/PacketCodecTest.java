package com.igexin.push.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.igexin.common.core.codec.ByteCodec;
import com.igexin.net.connection.SocketReader;
import com.igexin.push.codec.FrameCodec;
import com.igexin.push.codec.json.JsonPacketCodec;

import org.junit.Test;

import java.io.ByteArrayInputStream;

public class PacketCodecTest {

    @Test
    public void packetsEncodeAndDecodeBack() {
        FlagPacket flag = new FlagPacket();
        flag.urgent = true;
        flag.value = 123456789L;
        FlagPacket flagBack = new FlagPacket();
        flagBack.decode(flag.encode());
        assertTrue(flagBack.urgent);
        assertEquals(123456789L, flagBack.value);

        // A list reply: sequence, status, a 4-byte code, the items' size, then the items (type, length).
        byte[] reply = {0, 0, 0, 0, 0, 0, 0, 42, 3, 0, 0, 0x12, 0x34, 2, 2, 0, 0};
        ListPacket listBack = new ListPacket();
        listBack.decode(reply);
        assertEquals(42L, listBack.sequence);
        assertEquals(3, listBack.status);
        assertEquals(0x1234, listBack.code);
        assertEquals(2, listBack.items.get(0).type);

        ClientInfoPacket info = new ClientInfoPacket("a", "bc", "", "");
        byte[] infoBytes = info.encode();
        assertEquals(1, infoBytes[0]);
        assertEquals('a', infoBytes[1]);

        // Lengths go out in 7-bit groups, high group first, as MessagePacket reads them.
        assertArrayEquals(new byte[]{(byte) 0x82, 0x2C}, ByteCodec.encodeLength(300));
        assertArrayEquals(new byte[]{5}, ByteCodec.encodeLength(5));

        // The message charset is an erased literal: encoding stops and yields nothing.
        MessagePacket message = new MessagePacket();
        message.appId = "app";
        message.payload = "hi";
        assertNull(message.encode());
    }

    @Test
    public void jsonCodecTurnsPacketsIntoFrames() throws Exception {
        FlagPacket flag = new FlagPacket();
        flag.value = 7L;
        JsonPacketCodec codec = new JsonPacketCodec("", null);
        Frame frame = (Frame) codec.encode(flag);
        assertEquals(5, frame.type);
        assertEquals(flag.encode().length, frame.length);
        frame.bodyType = 1;
        // Only reply frames with the expected value pass the decoder.
        assertNull(codec.decode(frame));
        assertNull(codec.decode(null));

        // On the socket a frame is its five header bytes, the body's length and the body.
        JsonPacketCodec chain = new JsonPacketCodec("", new FrameCodec());
        ConnectionFrame ack = new ConnectionFrame();
        ack.state = 1;
        byte[] bytes = (byte[]) chain.encode(null, ack);
        assertArrayEquals(new byte[]{20, 0, 0, 0, 11, 0, 0, 0, 1, 1}, bytes);
        // a plain-body frame (body type 7) from the gateway is read back into its packet
        bytes[1] = 7;
        ConnectionFrame back = (ConnectionFrame) chain.decode(null, new SocketReader(new ByteArrayInputStream(bytes)));
        assertEquals(1, back.state);
    }
}
