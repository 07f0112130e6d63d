/*
 * Defines packet type 0 with an empty body: decode ignores its input and encode returns a
 * zero-length array.
 */
package com.igexin.push.protocol;

public final class LoginPayload extends Packet {

    public LoginPayload() {
        type = 0;
    }

    @Override
    public final void decode(byte[] data) {
    }

    @Override
    public final byte[] encode() {
        return new byte[0];
    }
}
