/*
 * Encodes one list entry as a type byte, a length byte and the text bytes in the platform default
 * charset.
 */
package com.igexin.push.protocol;

public class ListItem {
    public byte type;
    public String value;

    public byte[] encode() {
        byte[] text = value == null ? new byte[0] : value.getBytes();
        byte[] data = new byte[text.length + 2];
        data[0] = type;
        // The length is one byte, so only text up to 255 bytes can be read back, and only if the
        // byte is read unsigned. For example, "hi" becomes [type, 2, 'h', 'i'].
        data[1] = (byte) text.length;
        System.arraycopy(text, 0, data, 2, text.length);
        return data;
    }
}
