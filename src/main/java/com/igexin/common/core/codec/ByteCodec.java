/*
 * Big-endian read and write helpers on byte arrays, plus a variable-length encoder for lengths in
 * 7-bit groups. The wider reads and writes are built from the 2-byte ones, and each write returns
 * its byte count so callers can advance an offset.
 */
package com.igexin.common.core.codec;

public final class ByteCodec {

    private ByteCodec() {
    }

    public static int readShort(byte[] data, int offset) {
        // Example: bytes 0x01, 0x02 give 258; masking keeps each byte in the range 0 to 255.
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }

    public static int readInt(byte[] data, int offset) {
        return (readShort(data, offset) << 16) | readShort(data, offset + 2);
    }

    public static long readLong(byte[] data, int offset) {
        // The low half is masked so that a negative int such as 0xFFFFFFFF adds only its 32 bits,
        // instead of sign-extending over the high half.
        return ((long) readInt(data, offset) << 32) | (readInt(data, offset + 4) & 0xFFFFFFFFL);
    }

    public static int writeShort(int value, byte[] data, int offset) {
        data[offset] = (byte) (value >> 8);
        data[offset + 1] = (byte) value;
        return 2;
    }

    public static int writeInt(int value, byte[] data, int offset) {
        writeShort(value >> 16, data, offset);
        writeShort(value, data, offset + 2);
        return 4;
    }

    public static int writeLong(long value, byte[] data, int offset) {
        writeInt((int) (value >> 32), data, offset);
        writeInt((int) value, data, offset + 4);
        return 8;
    }

    public static int copy(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
        System.arraycopy(src, srcOffset, dst, dstOffset, length);
        return length;
    }

    public static byte[] intToBytes(int value) {
        byte[] data = new byte[4];
        writeInt(value, data, 0);
        return data;
    }

    public static byte[] encodeLength(int length) {
        int groups = 1;
        // Counts 7-bit groups with an unsigned shift, so a negative length is treated as a large
        // unsigned value and needs 5 groups.
        for (int rest = length >>> 7; rest != 0; rest >>>= 7) {
            groups++;
        }
        byte[] data = new byte[groups];
        for (int i = groups - 1; i >= 0; i--) {
            // Fills the array from the end. The last byte holds the low 7 bits with no flag, and
            // every earlier byte carries 0x80 to show more follow. Example: 300 gives 2 groups,
            // encoded as 0x82, 0x2C; 0 gives the single byte 0x00.
            data[i] = (byte) ((length & 0x7F) | (i == groups - 1 ? 0 : 0x80));
            length >>>= 7;
        }
        return data;
    }
}
