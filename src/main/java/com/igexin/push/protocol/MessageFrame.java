/*
 * Packet type 9: an 8-byte timestamp followed by up to three one-byte-length-prefixed strings
 * (clientId, messageId, extra). decode stops wherever the payload ends and leaves unread fields
 * empty. encode writes messageId and extra only when both are non-empty.
 */
package com.igexin.push.protocol;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.common.core.codec.ByteCodec;

public final class MessageFrame extends Packet {
    public static final int HEADER_LENGTH = 9;

    public long timestamp;
    public String clientId = "";
    public String messageId = "";
    public String extra = "";

    public MessageFrame() {
        this.type = 0x9;
    }

    /**
     * Any failure, such as a range past the end of the array or an unsupported charset, gives an
     * empty string instead of an exception.
     */
    private static String readString(byte[] data, int offset, int length) {
        try {
            return new String(data, offset, length, H4c5f673a._se_v1("").intern());
        } catch (Exception e) {
            return "";
        }
    }

    // Layout: 8-byte timestamp, then clientId, messageId and extra, each prefixed by a one-byte length.
    @Override
    public final void decode(byte[] payload) {
        int offset = 0;

        this.timestamp = ByteCodec.readLong(payload, 0);
        offset += 8;
        if (payload.length > offset) {
            // The mask maps the signed byte to 0..255, so a length byte of 0xC8 reads as 200, not
            // -56.
            int length = payload[offset++] & 0xFF;
            // A zero length uses up only the length byte and leaves the field as its initial empty
            // string.
            if (length > 0) {
                this.clientId = readString(payload, offset, length);
                offset += length;
            }
        }
        if (payload.length > offset) {
            int length = payload[offset++] & 0xFF;
            if (length > 0) {
                this.messageId = readString(payload, offset, length);
                offset += length;
            }
        }
        if (payload.length > offset) {
            int length = payload[offset++] & 0xFF;
            if (length > 0) {
                this.extra = readString(payload, offset, length);
            }
        }
    }

    @Override
    public final byte[] encode() {
        // Full form example: clientId "ab", messageId "m" and extra "x" give 8 + 2 + 1 + 1 + 3 =
        // 15 bytes.
        if (!TextUtils.isEmpty(this.messageId) && !TextUtils.isEmpty(this.extra)) {
            byte[] clientIdBytes = this.clientId.getBytes();
            byte[] messageIdBytes = this.messageId.getBytes();
            byte[] extraBytes = this.extra.getBytes();
            int offset = 0;
            byte[] result = new byte[8 + clientIdBytes.length + messageIdBytes.length + extraBytes.length + 3];

            ByteCodec.writeLong(this.timestamp, result, offset);
            offset += 8;
            // decode reads this byte back as 0..255, so each string must encode to at most 255
            // bytes to round-trip.
            result[offset++] = (byte) clientIdBytes.length;
            System.arraycopy(clientIdBytes, 0, result, offset, clientIdBytes.length);
            offset += clientIdBytes.length;
            result[offset++] = (byte) messageIdBytes.length;
            System.arraycopy(messageIdBytes, 0, result, offset, messageIdBytes.length);
            offset += messageIdBytes.length;
            result[offset++] = (byte) extraBytes.length;
            System.arraycopy(extraBytes, 0, result, offset, extraBytes.length);
            return result;
        } else {
            // Short form is 9 bytes plus the clientId bytes; decode then leaves messageId and
            // extra empty.
            byte[] clientIdBytes = this.clientId.getBytes();
            byte[] result = new byte[8 + clientIdBytes.length + 1];
            int offset = 0;

            ByteCodec.writeLong(this.timestamp, result, offset);
            offset += 8;
            result[offset++] = (byte) clientIdBytes.length;
            System.arraycopy(clientIdBytes, 0, result, offset, clientIdBytes.length);
            return result;
        }
    }
}
