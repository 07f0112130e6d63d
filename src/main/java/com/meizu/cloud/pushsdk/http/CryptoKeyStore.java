/*
 * Keeps a single process-wide holder of a 128-bit symmetric key, that key wrapped with a server
 * public key, and a data string, all persisted in SharedPreferences. The constructor, run once
 * through init, reloads the stored values. If no symmetric key was stored, it takes the public key
 * from a second preferences file, fetching it over HTTP when absent. It then generates a fresh
 * key, wraps it and saves both. After that, encrypt applies the symmetric key to payloads and
 * getEncodedEncryptedKey hands out the wrapped key as Base64 bytes. getInstance throws until init
 * has succeeded.
 */
package com.meizu.cloud.pushsdk.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class CryptoKeyStore {
    /**
     * Guards the one-time construction in init; sInstance is assigned only inside that block.
     */
    private static final Object sLock = new Object();
    private static CryptoKeyStore sInstance;
    private final SharedPreferences prefs;
    private final SharedPreferences keyPrefs;
    /**
     * Bytes of the string last passed to setData or restored from prefs; null until either
     * happens.
     */
    private byte[] data;
    private PublicKey publicKey;
    private long version = 0L;
    /**
     * Each encoded field holds the Base64 text bytes of the raw field below it, and every method
     * that sets one also sets its partner.
     */
    private byte[] encodedEncryptedKey;
    private byte[] encryptedKey;
    private byte[] aesKey;
    private byte[] encodedKey;

    private CryptoKeyStore(Context context) {
        prefs = context.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE);
        keyPrefs = context.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE);
        // The parsed value is discarded, but a stored string that is not a decimal integer makes
        // parseInt throw NumberFormatException, which aborts construction.
        Integer.parseInt(prefs.getString(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()));
        prefs.getLong(StringDecoder._se_v1("").intern(), 0L);

        // Restoring first lets a stored key survive restarts, so a new key is generated only when
        // none was saved.
        loadFromPrefs();
        if (aesKey != null && aesKey.length != 0) {
            // The AES key exists; only its RSA-encrypted form may still be missing.
            if ((encryptedKey == null || encryptedKey.length == 0) && (publicKey = loadPublicKey(context)) != null) {
                encryptAndSaveKey();
            }
        } else {
            publicKey = loadPublicKey(context);
            if (publicKey == null) {
                // Wipes stored data and any wrapped key, so no stale values sit beside the key
                // about to be generated.
                prefs.edit().clear().apply();
                try {
                    // requestKey can return without storing anything: a malformed URL, a non-200
                    // code or a parse error all do this. In that case loadPublicKey yields null,
                    // no key is generated, and encrypt later returns null.
                    requestKey();
                    publicKey = loadPublicKey(context);
                    if (publicKey != null) {
                        initKeys();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A network failure surfaces as IllegalStateException from init, leaving
                    // sInstance null so a later init call retries.
                    throw new IllegalStateException(e);
                }
            } else {
                initKeys();
            }
        }
    }

    public static CryptoKeyStore getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        return sInstance;
    }

    /**
     * Copies the stream one byte at a time until end of stream and decodes the result with the
     * platform default charset; returns null on a read error.
     */
    private String readStream(InputStream is) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            int read;
            while ((read = is.read()) != -1) {
                buffer.write(read);
            }
            return buffer.toString();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                buffer.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Only the first successful call builds the instance, and later calls ignore their context.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new CryptoKeyStore(context);
                }
            }
        }
    }

    /**
     * Expects the key stored as unwrapped Base64 of an X.509 SubjectPublicKeyInfo encoding.
     * Returns null when nothing is stored or the key cannot be decoded.
     */
    private PublicKey loadPublicKey(Context context) {
        logDebug(StringDecoder._se_v1("").intern());
        String keyStr = keyPrefs.getString(StringDecoder._se_v1("").intern(), "");

        if (!TextUtils.isEmpty(keyStr)) {
            try {
                byte[] keyBytes = Base64.decode(keyStr, Base64.NO_WRAP);
                KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder._se_v1("").intern());
                X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
                return keyFactory.generatePublic(keySpec);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void logDebug(String message) {
        DebugLogger.d(StringDecoder._se_v1("").intern(), message);
    }

    private void logError(String message) {
        DebugLogger.e(StringDecoder._se_v1("").intern(), message);
    }

    // Fetches the server's public key and stores it in keyPrefs.
    private void requestKey() throws IOException {
        URL url;
        try {
            url = new URL(StringDecoder._se_v1("").intern());
        } catch (MalformedURLException e) {
            // Returns silently, so the caller simply finds no public key afterwards.
            return;
        }

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoInput(true);
        conn.setUseCaches(false);
        try {
            // A ProtocolException is only printed, and the connection keeps its default method.
            conn.setRequestMethod(StringDecoder._se_v1("").intern());
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        conn.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());

        InputStream is = null;
        try {
            // For error statuses HttpURLConnection's getInputStream throws IOException, which
            // propagates to the constructor.
            int code = conn.getResponseCode();
            logDebug(StringDecoder._se_v1("").intern() + code);
            is = conn.getInputStream();
            if (is != null) {
                String response = readStream(is);
                logDebug(StringDecoder._se_v1("").intern() + response);

                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject root = new JSONObject(response);
                        int error = root.getInt(StringDecoder._se_v1("").intern());
                        // Only a JSON code of exactly 200 stores the key; for example, a body
                        // whose code field is 500 leaves keyPrefs unchanged.
                        if (error == 200) {
                            String keyStr = root.getString(StringDecoder._se_v1("").intern());

                            SharedPreferences.Editor edit = keyPrefs.edit();
                            edit.putString(StringDecoder._se_v1("").intern(), keyStr);
                            edit.apply();
                        }
                    } catch (Exception e) {
                        logError(StringDecoder._se_v1("").intern() + e.getMessage());
                    }
                }
            }
        } finally {
            // Runs on every path, including a thrown IOException, so the stream is closed and the
            // connection released.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {
                }
            }
            conn.disconnect();
        }
    }

    /**
     * Each of the three values is optional, and an empty string counts as absent, leaving the
     * fields null. Stored text that is not valid Base64 makes decode throw
     * IllegalArgumentException out of the constructor.
     */
    private void loadFromPrefs() {
        logDebug(StringDecoder._se_v1("").intern());

        String s = prefs.getString(StringDecoder._se_v1("").intern(), "");
        logDebug(StringDecoder._se_v1("").intern() + s);
        if (!TextUtils.isEmpty(s)) {
            data = s.getBytes();
        }

        String s1 = prefs.getString(StringDecoder._se_v1("").intern(), "");
        logDebug(StringDecoder._se_v1("").intern() + s1);
        if (!TextUtils.isEmpty(s1)) {
            encodedEncryptedKey = s1.getBytes();
            encryptedKey = Base64.decode(encodedEncryptedKey, Base64.NO_WRAP);
        }

        String s2 = prefs.getString(StringDecoder._se_v1("").intern(), "");
        logDebug(StringDecoder._se_v1("").intern());
        if (!TextUtils.isEmpty(s2)) {
            encodedKey = s2.getBytes();
            aesKey = Base64.decode(encodedKey, Base64.NO_WRAP);
            logDebug(StringDecoder._se_v1("").intern());
        }
    }

    /**
     * Generation must come first because encryptAndSaveKey wraps whatever aesKey holds at that
     * moment.
     */
    private void initKeys() {
        generateAesKey();
        encryptAndSaveKey();
    }

    private void generateAesKey() {
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance(StringDecoder._se_v1("").intern());
            // A 128-bit size gives a 16-byte key.
            keyGen.init(128);
            aesKey = keyGen.generateKey().getEncoded();
            encodedKey = Base64.encode(aesKey, Base64.NO_WRAP);
            logDebug(StringDecoder._se_v1("").intern());

            SharedPreferences.Editor edit = prefs.edit();
            // Saved before wrapping, so the raw key persists even if wrapping then fails.
            edit.putString(StringDecoder._se_v1("").intern(), new String(encodedKey));
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs publicKey and aesKey already set. On a checked crypto failure nothing is saved and the
     * wrapped fields keep their previous values.
     */
    private void encryptAndSaveKey() {
        try {
            Cipher cipher = Cipher.getInstance(StringDecoder._se_v1("").intern());
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encryptedKey = cipher.doFinal(aesKey);
            encodedEncryptedKey = Base64.encode(encryptedKey, Base64.NO_WRAP);
            logDebug(StringDecoder._se_v1("").intern() + new String(encodedEncryptedKey));

            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(StringDecoder._se_v1("").intern(), new String(encodedEncryptedKey));
            edit.apply();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null argument throws NullPointerException. The value goes through the default charset both
     * ways before being persisted.
     */
    public void setData(String data) {
        this.data = data.getBytes();

        SharedPreferences.Editor edit = prefs.edit();
        String str = new String(this.data);
        edit.putString(StringDecoder._se_v1("").intern(), str);
        edit.apply();
    }

    /**
     * Returns null when no key is loaded, when the input is null or empty, or when any listed
     * crypto exception occurs, so callers must check for null.
     */
    public byte[] encrypt(byte[] orig) {
        if (aesKey == null || aesKey.length == 0) {
            logError(StringDecoder._se_v1("").intern());
            return null;
        }
        if (orig == null || orig.length == 0) {
            logError(StringDecoder._se_v1("").intern());
            return null;
        }

        logDebug(StringDecoder._se_v1("").intern() + new String(Base64.encode(orig, Base64.NO_WRAP)));
        logDebug(StringDecoder._se_v1("").intern());

        try {
            Cipher crypticCipher = Cipher.getInstance(StringDecoder._se_v1("").intern());
            crypticCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, StringDecoder._se_v1("").intern()), new IvParameterSpec(aesKey));
            byte[] encrypted = crypticCipher.doFinal(orig);
            logDebug(StringDecoder._se_v1("").intern() + new String(Base64.encode(encrypted, Base64.NO_WRAP)));
            logDebug(StringDecoder._se_v1("").intern());
            return encrypted;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the field itself as Base64 text bytes; it is null until a wrapped key has been
     * loaded or created.
     */
    public byte[] getEncodedEncryptedKey() {
        return encodedEncryptedKey;
    }

    /**
     * Returns the field itself, or null if setData was never called and nothing was stored.
     */
    public byte[] getData() {
        return data;
    }
}
