/*
 * Wraps a native security module (SecurityUtils) behind static helpers. The static initializer,
 * and initSecurity when called again, loads two key buffers when SecurityUtils.loadSuccess is set
 * and marks the class ready only if both buffers and four further lookups are all non-null. Most
 * other methods pass one of the two cached buffers, plus caller data, to a SecurityUtils call and
 * return its bytes as they come. encryptBytes and decryptBytes use ByteCipher with
 * PushState.cryptoKey instead. Callers should check isReady first, because both key buffers stay
 * null when loading never succeeded.
 */
package com.igexin.push.util;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.common.core.codec.ByteCodec;
import com.igexin.base.core.crypto.ByteCipher;
import com.igexin.logging.LogHelper;
import com.igexin.push.protocol.Frame;
import com.igexin.push.core.PushState;
import com.igexin.push.extension.mod.SecurityUtils;

import java.security.MessageDigest;

public class NativeCryptoUtils {
    /**
     * Returned by nextCounter before it is incremented, so the first call yields 0, the next 1,
     * and so on.
     */
    private static int counter = 0;

    /**
     * Filled from SecurityUtils.e(). It is the key argument for getPublicKey, encrypt and
     * signData, and it stays null until a load with loadSuccess set has run.
     */
    private static byte[] secretKey;
    /**
     * Filled from SecurityUtils.a(). It is the key argument for buildToken, verify and sealData,
     * and it stays null until a load with loadSuccess set has run.
     */
    private static byte[] cipherKey;
    /**
     * True only when the most recent load passed every non-null check. isReady and
     * PackageUtils.canAccessHelper both report this flag.
     */
    private static boolean ready;
    private static final int BLOCK_SIZE = 200;

    /**
     * Within this class it is assigned only by the static initializer, so a later initSecurity
     * call leaves it unchanged.
     */
    public static String errorMessage = "";
    private static final String logTag = "";

    public static int nextCounter() {
        return counter++;
    }

    /**
     * Converts the bytes with the platform default charset. A null from SecurityUtils.k() returns
     * null here, and that alone makes the readiness check fail.
     */
    private static String readSignature() {
        byte[] sig = SecurityUtils.k();
        if (sig != null) {
            String result = new String(sig);
            LogHelper.log(logTag + H4c5f673a._se_v1("").intern() + result);
            return result;
        }
        return null;
    }

    /**
     * Computes a one-shot digest with the algorithm named by H4c5f673a._se_v1. Any exception,
     * including an unknown algorithm, returns null rather than propagating.
     */
    private static byte[] digestBytes(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance(H4c5f673a._se_v1("").intern());
            return md.digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Repeats the static initializer's checks. When loadSuccess is false, the keys are not
     * reloaded and ready keeps whatever value it already had. The && chain stops at the first
     * null, so the later SecurityUtils calls are skipped.
     */
    public static boolean initSecurity() {
        try {
            if (SecurityUtils.loadSuccess) {
                secretKey = SecurityUtils.e();
                cipherKey = SecurityUtils.a();
                ready = secretKey != null && cipherKey != null
                        && SecurityUtils.h(secretKey) != null
                        && SecurityUtils.d(cipherKey) != null
                        && SecurityUtils.j() != null
                        && readSignature() != null;
            }
        } catch (Throwable t) {
            LogHelper.log(logTag + H4c5f673a._se_v1("").intern() + t.toString());
            ready = false;
        }
        if (!ready) {
            LogHelper.log(logTag + H4c5f673a._se_v1("").intern());
        } else {
            LogHelper.log(logTag + H4c5f673a._se_v1("").intern());
        }
        return ready;
    }

    static {
        // Runs once when the class loads. Every Throwable is caught here, including errors raised
        // from native code, so class loading itself never fails on a bad module; the failure shows
        // up as ready being false.
        try {
            if (SecurityUtils.loadSuccess) {
                secretKey = SecurityUtils.e();
                cipherKey = SecurityUtils.a();
                ready = secretKey != null && cipherKey != null
                        && SecurityUtils.h(secretKey) != null
                        && SecurityUtils.d(cipherKey) != null
                        && SecurityUtils.j() != null
                        && readSignature() != null;
            }
        } catch (Throwable t) {
            LogHelper.log(logTag + H4c5f673a._se_v1("").intern() + t.toString());
            ready = false;
            errorMessage = t.getMessage();
        }
        // errorMessage is filled by the first non-empty source in this order: the throwable's
        // message, then SecurityUtils.errorMsg, then a fallback string that is used only when not
        // ready.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = SecurityUtils.errorMsg;
        }
        if (!ready) {
            LogHelper.log(logTag + H4c5f673a._se_v1("").intern());
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = H4c5f673a._se_v1("").intern();
            }
        } else {
            LogHelper.log(logTag + H4c5f673a._se_v1("").intern());
        }
    }

    private static byte[] fetchPublic() {
        return SecurityUtils.e();
    }

    private static byte[] fetchSecret() {
        return SecurityUtils.a();
    }

    public static byte[] getPublicKey() {
        return SecurityUtils.h(secretKey);
    }

    /**
     * Joins the client identifier bytes (default charset) and the key bytes, then encodes them as
     * Base64 without line breaks. For example, a 3-byte identifier plus a 16-byte key gives 19
     * bytes, which encode to 28 characters.
     */
    public static String buildToken() {
        byte[] key = SecurityUtils.d(cipherKey);
        byte[] config = ClientInfo.getIdentifier().getBytes();
        byte[] combined = new byte[config.length + key.length];
        int offset = ByteCodec.copy(config, 0, combined, 0, config.length);
        ByteCodec.copy(key, 0, combined, offset, key.length);
        return Base64.encodeToString(combined, Base64.NO_WRAP);
    }

    /**
     * Delegates to hashBytes, so the digest algorithm and the null-on-failure behaviour are the
     * same.
     */
    public static byte[] hash(byte[] data) {
        return hashBytes(data);
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        return SecurityUtils.f(secretKey, data, key);
    }

    // Up to 214 bytes go in one call; longer input is split into 200-byte blocks of 256 output bytes each.
    private static byte[] encryptChunked(byte[] data) {
        int totalLen = data.length;
        if (totalLen <= 214) {
            return SecurityUtils.i(data);
        }

        // This is a ceiling division. For 450 bytes, 450 % 200 is 50, so there are 3 blocks and
        // the result buffer is 768 bytes.
        int blockCount = totalLen % 200 == 0
                ? totalLen / 200
                : totalLen / 200 + 1;
        byte[] result = new byte[256 * blockCount];
        int offset = 0;

        for (int i = 0; i < blockCount; i++) {
            // Every block before the last is 200 bytes, and the last takes the remainder. With 450
            // bytes that is 200, 200 and 50; with 400 bytes the last block is 400 - 200 = 200.
            int blockLen = i < blockCount - 1 ? 200 : totalLen - i * 200;
            byte[] chunk = new byte[blockLen];
            ByteCodec.copy(data, i * 200, chunk, 0, blockLen);
            byte[] enc = SecurityUtils.i(chunk);
            // Each encrypted chunk is appended at a running offset, so the chunks appear in the
            // same order as the plaintext blocks.
            offset += ByteCodec.copy(enc, 0, result, offset, enc.length);
        }
        return result;
    }

    public static byte[] signData(byte[] data, byte[] key) {
        return SecurityUtils.g(secretKey, data, key);
    }

    public static byte[] verify(byte[] data, byte[] key) {
        return SecurityUtils.c(cipherKey, data, key);
    }

    public static byte[] getCertificate() {
        return SecurityUtils.j();
    }

    // Header: version (4 bytes), message id (4 bytes), payload length (2 bytes), type (1 byte), then the payload.
    public static byte[] buildPacket(Frame frame, int version, int msgId) {
        // The return value is the digest of the header plus payload, not the packet itself. Only
        // the low 16 bits of length survive the short cast in the header.
        byte[] payload = frame.body;
        int length = frame.length;
        // 11 is the header size: 4 + 4 + 2 + 1. A frame of length 5 gives a 16-byte buffer.
        byte[] packet = new byte[length + 11];

        ByteCodec.writeInt(version, packet, 0);
        ByteCodec.writeInt(msgId, packet, 4);
        ByteCodec.writeShort((short) length, packet, 8);
        packet[10] = (byte) frame.type;
        ByteCodec.copy(payload, 0, packet, 11, length);

        return digestBytes(packet);
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * Paired with encryptBytes. Both read PushState.cryptoKey at call time, so changing that key
     * between the two calls breaks the round trip.
     */
    public static byte[] decryptBytes(byte[] data) {
        return ByteCipher.decrypt(data, PushState.cryptoKey);
    }

    public static byte[] encryptBytes(byte[] data) {
        return ByteCipher.encrypt(data, PushState.cryptoKey);
    }

    public static byte[] decryptWithKey(byte[] data, byte[] key) {
        return SecurityUtils.m(data, key);
    }

    private static byte[] unwrap(byte[] data, byte[] key) {
        return SecurityUtils.l(data, key);
    }

    private static byte[] fetchCipherKey() {
        return SecurityUtils.d(cipherKey);
    }

    /**
     * Gives the same result as digestBytes, fed through update then digest, and also returns null
     * on any exception.
     */
    public static byte[] hashBytes(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance(H4c5f673a._se_v1("").intern());
            md.update(data);
            return md.digest();
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] sealData(byte[] data, byte[] key) {
        return SecurityUtils.b(cipherKey, data, key);
    }

    /**
     * Appends extra to the default-charset bytes of text, digests the result and Base64-encodes
     * the digest without line breaks. With an empty extra the copy is skipped and only the text is
     * digested.
     */
    public static String encodeWithDigest(String text, byte[] extra) {
        byte[] raw = text.getBytes();
        byte[] combined = new byte[raw.length + extra.length];
        int offset = ByteCodec.copy(raw, 0, combined, 0, raw.length);
        if (extra.length > 0) {
            ByteCodec.copy(extra, 0, combined, offset, extra.length);
        }
        byte[] hash = digestBytes(combined);
        return Base64.encodeToString(hash, Base64.NO_WRAP);
    }

}
