/*
 * Helpers for Base64 encoding and signature checking. encode maps null to null and writes no line
 * breaks.
 */
package com.vivo.push.util;

import android.util.Base64;

import apkmanager.stringen.v1.H4c5f673a;

import java.security.PublicKey;
import java.security.Signature;

public final class ArrayUtils {
    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Exceptions from the algorithm lookup, a null or unsuitable key, or a malformed signature
     * propagate to the caller instead of yielding false.
     */
    public static boolean verify(byte[] data, PublicKey key, byte[] signature) throws Exception {
        Signature instance = Signature.getInstance(H4c5f673a._se_v1("").intern());
        instance.initVerify(key);
        instance.update(data);
        return instance.verify(signature);
    }
}
