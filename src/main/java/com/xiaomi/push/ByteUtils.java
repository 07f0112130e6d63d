/*
 * Converts between an int and four big-endian bytes, the framing that EventFileCache uses for
 * record headers; toInt reads only the first four bytes. Example: 258 becomes 00 00 01 02.
 */
package com.xiaomi.push;

public class ByteUtils {
    public static int toInt(byte[] bytes) {
        return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
    }

    public static byte[] toBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
