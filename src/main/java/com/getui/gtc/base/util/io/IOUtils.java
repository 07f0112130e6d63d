/*
 * Exposes Android Base64 encoding and returns the encoded bytes for the given flags.
 */
package com.getui.gtc.base.util.io;

import android.util.Base64;

public final class IOUtils {

    public static byte[] encode(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }
}
