/*
 * Carries four strings as packet type 6, each one written on the wire as a single length byte
 * followed by that many bytes. The constructors replace null with an empty string so that encode
 * can call getBytes on every field. reset sets all four fields to null, so a reset instance needs
 * its fields assigned again before encode is called. decode reads the four length-prefixed strings
 * back in the order encode writes them, using the charset name returned by the library string
 * call.
 */
package com.igexin.push.protocol;

import apkmanager.stringen.v1.H4c5f673a;

public final class ClientInfoPacket extends Packet {

    public static final int TYPE_CLIENT_INFO = 6;

    public String first;

    public String second;
    public String third;
    public String fourth;

    /**
     * Empty strings let encode run on a fresh instance and produce four zero length bytes.
     */
    public ClientInfoPacket() {
        type = TYPE_CLIENT_INFO;
        headerFlags = 20;
        first = second = third = fourth = "";
    }

    public ClientInfoPacket(String first, String second, String third, String fourth) {
        type = TYPE_CLIENT_INFO;
        headerFlags = 20;
        this.first = (first == null) ? "" : first;
        this.second = (second == null) ? "" : second;
        this.third = (third == null) ? "" : third;
        this.fourth = (fourth == null) ? "" : fourth;
    }

    private String getThird() {
        return third;
    }

    @Override
    public final void reset() {
        first = null;
        second = null;
        third = null;
        fourth = null;
    }

    @Override
    public final void decode(byte[] data) {
        String charset = H4c5f673a._se_v1("").intern();
        // Any exception, such as an index past the end of a short buffer, is dropped. Fields
        // decoded before the failure keep their new values and the rest keep their old ones.
        try {
            int offset = 0;
            // Masking with 0xFF reads the length as 0 to 255 instead of a signed value, so byte
            // 0xC8 gives 200, not -56.
            int len = data[offset++] & 0xFF;
            first = new String(data, offset, len, charset);
            offset += len;

            len = data[offset++] & 0xFF;
            second = new String(data, offset, len, charset);
            offset += len;

            len = data[offset++] & 0xFF;
            third = new String(data, offset, len, charset);
            offset += len;

            len = data[offset++] & 0xFF;
            fourth = new String(data, offset, len, charset);
        } catch (Exception e) {
        }
    }

    @Override
    public final byte[] encode() {
        byte[] first_b = first.getBytes();
        byte[] second_b = second.getBytes();
        byte[] three_b = third.getBytes();
        byte[] fourth_b = fourth.getBytes();

        // Each field takes its byte count plus one length byte, so four empty strings give a
        // 4-byte array.
        int length = 0;
        length += first_b.length + 1;
        length += second_b.length + 1;
        length += three_b.length + 1;
        length += fourth_b.length + 1;

        byte[] b = new byte[length];
        int offset = 0;
        b[offset++] = (byte) first_b.length;
        System.arraycopy(first_b, 0, b, offset, first_b.length);
        offset += first_b.length;
        b[offset++] = (byte) second_b.length;
        System.arraycopy(second_b, 0, b, offset, second_b.length);
        offset += second_b.length;
        b[offset++] = (byte) three_b.length;
        System.arraycopy(three_b, 0, b, offset, three_b.length);
        offset += three_b.length;
        b[offset++] = (byte) fourth_b.length;
        System.arraycopy(fourth_b, 0, b, offset, fourth_b.length);

        return b;
    }

}
