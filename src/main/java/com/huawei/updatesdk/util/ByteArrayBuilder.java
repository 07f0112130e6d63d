/*
 * Accumulates bytes in a growable array and decodes them with a charset named by H4c5f673a; the
 * static toHex turns bytes into uppercase hex and is used by FileUtils.hashFile.
 */
package com.huawei.updatesdk.util;

import apkmanager.stringen.v1.H4c5f673a;

import java.io.UnsupportedEncodingException;

public class ByteArrayBuilder {
    private byte[] buffer;

    private int count;

    private int blockSize;

    public static String toHex(byte[] buffer) {
        char[] temp = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
                'B', 'C', 'D', 'E', 'F'};

        int index = 0;

        char[] returnStr = new char[buffer.length * 2];
        for (byte b : buffer) {
            // Each byte yields two chars, high nibble first: byte -1 gives (-1 >>> 4) & 0xf = 15
            // and -1 & 0xf = 15, so "FF".
            returnStr[index++] = temp[b >>> 4 & 0xf];
            returnStr[index++] = temp[b & 0xf];
        }
        return String.valueOf(returnStr);
    }

    public ByteArrayBuilder() {
        blockSize = 1024;
        count = 0;
        buffer = new byte[blockSize];
    }

    public void append(byte[] data, int dataSize) {
        if (dataSize <= 0) {
            return;
        }
        if ((buffer.length - count) >= dataSize) {
            System.arraycopy(data, 0, buffer, count, dataSize);
        } else {
            // Grows to twice the old length plus the new data: 1024 bytes with 1000 used and 100
            // to add becomes (1024 + 100) * 2 = 2248.
            byte[] new_buffer = new byte[((buffer.length + dataSize) << 1)];
            System.arraycopy(buffer, 0, new_buffer, 0, count);
            System.arraycopy(data, 0, new_buffer, count, dataSize);
            buffer = new_buffer;
        }
        count += dataSize;
    }

    public String getString() {
        // Returns null when nothing was appended, and also when the charset is unsupported.
        if (count <= 0) {
            return null;
        }
        String str = null;
        try {
            str = new String(buffer, 0, count, H4c5f673a._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
        }
        return str;
    }
}
