/*
 * Defines packet type 20, which carries one state byte. decode reads the first byte as a signed
 * value, or 0 when the data is empty, and encode writes it back.
 */
package com.igexin.push.protocol;

public final class ConnectionFrame extends Packet {
    public int state;

    public ConnectionFrame() {
        type = 20;
    }

    @Override
    public final void decode(byte[] data) {
        state = data.length > 0 ? data[0] : 0;
    }

    @Override
    public final byte[] encode() {
        // Only the low 8 bits of state are kept: 300 encodes as 44.
        return new byte[]{(byte) state};
    }
}
