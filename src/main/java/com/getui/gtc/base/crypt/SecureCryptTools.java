/*
 * Provides a process-wide symmetric cipher whose key is generated once and kept Base64-encoded in
 * SharedPreferences, so data encrypted in one run can be decrypted in later runs. Each encrypt
 * draws a new random 16-byte IV and puts it in front of the ciphertext, and decrypt splits that
 * prefix off again. GtcProvider must already hold a context before the first getInstance call.
 */
package com.getui.gtc.base.crypt;

import android.content.SharedPreferences;
import android.util.Base64;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.GtcProvider;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class SecureCryptTools {
    private static final String TRANSFORMATION = H4c5f673a._se_v1("").intern();
    private static SecureCryptTools instance;

    private final SecretKey key;

    private SecureCryptTools() throws GeneralSecurityException {
        SharedPreferences preferences = GtcProvider.context().getSharedPreferences(H4c5f673a._se_v1("").intern(), 0);
        String stored = preferences.getString(H4c5f673a._se_v1("").intern(), null);
        // On first run, generates a 128-bit key and saves it with commit, which writes
        // synchronously before the key is used.
        if (stored == null) {
            stored = Base64.encodeToString(CryptTools.generateKey(H4c5f673a._se_v1("").intern(), 128).getEncoded(), Base64.NO_WRAP);
            preferences.edit().putString(H4c5f673a._se_v1("").intern(), stored).commit();
        }
        key = CryptTools.wrapperKey(H4c5f673a._se_v1("").intern(), Base64.decode(stored, Base64.NO_WRAP));
    }

    /**
     * Builds the single instance lazily under the class lock. If construction throws, instance
     * stays null and the next call tries again.
     */
    public static synchronized SecureCryptTools getInstance() throws GeneralSecurityException {
        if (instance == null) {
            instance = new SecureCryptTools();
        }
        return instance;
    }

    public byte[] encrypt(byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] body = CryptTools.encrypt(TRANSFORMATION, key, new IvParameterSpec(iv), data);
        // The output is the 16-byte IV followed by the ciphertext; for example, a 32-byte
        // ciphertext produces 48 bytes.
        byte[] out = new byte[16 + body.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(body, 0, out, 16, body.length);
        return out;
    }

    public byte[] decrypt(byte[] data) throws GeneralSecurityException {
        // Input shorter than 16 bytes gives a negative array size and throws
        // NegativeArraySizeException.
        byte[] body = new byte[data.length - 16];
        System.arraycopy(data, 16, body, 0, body.length);
        return CryptTools.decrypt(TRANSFORMATION, key, new IvParameterSpec(data, 0, 16), body);
    }
}
