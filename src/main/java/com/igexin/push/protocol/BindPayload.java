/*
 * Defines packet type 37 with an empty body: decode ignores its input and encode returns a
 * zero-length array.
 */
package com.igexin.push.protocol;

public final class BindPayload extends Packet {

    public BindPayload() {
        type = 37;
    }

    @Override
    public final void decode(byte[] data) {
    }

    @Override
    public final byte[] encode() {
        return new byte[0];
    }
}
