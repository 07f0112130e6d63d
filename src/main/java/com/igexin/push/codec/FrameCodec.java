/*
 * Channel link that turns a Frame into a 9-byte header plus body, and reads the same layout back
 * from a SocketReader. Decode overrides the two-argument form, so it reads the socket directly
 * instead of calling later links.
 */
package com.igexin.push.codec;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.base.framework.net.Channel;
import com.igexin.net.connection.SocketReader;
import com.igexin.push.protocol.Frame;

import java.nio.ByteBuffer;

// Frames on the socket: type, body type, flags, header flags, version, the body's length (4 bytes), the body.
public final class FrameCodec extends Channel {
    private static final int HEADER_LENGTH = 9;

    public FrameCodec() {
        super(H4c5f673a._se_v1("").intern(), (byte) 0);
    }

    @Override
    public final Object encode(Object obj) {
        Frame frame = (Frame) obj;
        // The buffer is sized from frame.length, not from the body. For example, a 3-byte body
        // with length 3 gives 12 bytes, and a null body leaves length zero bytes after the header.
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_LENGTH + frame.length);
        buffer.put(frame.type).put(frame.bodyType).put(frame.flags).put(frame.headerFlags).put(frame.version);
        // ByteBuffer writes big-endian, so length 3 appears as 00 00 00 03 at offsets 5 to 8.
        buffer.putInt(frame.length);
        if (frame.body != null) {
            buffer.put(frame.body);
        }
        return buffer.array();
    }

    @Override
    public final Object decode(Object context, SocketReader reader) throws Exception {
        byte[] header = new byte[HEADER_LENGTH];
        // Relies on readFully to fill all nine header bytes before any field is parsed.
        reader.readFully(header);
        Frame frame = new Frame();
        frame.type = header[0];
        frame.bodyType = header[1];
        frame.flags = header[2];
        frame.headerFlags = header[3];
        frame.version = header[4];
        // Reads the big-endian length from offsets 5 to 8 and sizes the body from it; a negative
        // value makes the allocation throw.
        byte[] body = new byte[ByteBuffer.wrap(header).getInt(5)];
        reader.readFully(body);
        frame.setBody(body);
        return frame;
    }
}
