package com.igexin.push.protocol;

/**
 * Defines packet type 97, which carries one status byte. decode reads the first byte as a signed
 * value, or 0 for empty data, and encode writes status back as one byte.
 */
public final class ClientIdPayload extends Packet {
    public int status;

    public ClientIdPayload() {
        type = 97;
    }

    @Override
    public final void decode(byte[] data) {
        // Bytes are signed, so a status of 200 encodes as -56 and decodes back as -56.
        status = data.length > 0 ? data[0] : 0;
    }

    @Override
    public final byte[] encode() {
        return new byte[]{(byte) status};
    }
}
