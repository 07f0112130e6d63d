/*
 * Base64-encodes bytes with NO_WRAP, so the output contains no line breaks.
 */
package com.igexin.base.codec;

import android.util.Base64;

public final class PayloadCodec {

    private PayloadCodec() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
