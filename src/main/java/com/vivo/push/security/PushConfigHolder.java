/*
 * Lazily created singleton that wraps an RsaSigner in a Config, which exposes text signing and the
 * encoded public key.
 */
package com.vivo.push.security;

import android.content.Context;

import java.security.PublicKey;

public final class PushConfigHolder {
    private static PushConfigHolder instance;
    private final Config config;

    public static final class Config {
        private final Signer signer;

        Config(Signer signer) {
            this.signer = signer;
        }

        public String getString(String text) {
            return this.signer.sign(text);
        }

        public byte[] getBytes() {
            PublicKey key = this.signer.getPublicKey();
            // Returns null when the signer has no public key; otherwise returns the key's standard
            // encoded bytes.
            return key == null ? null : key.getEncoded();
        }
    }

    private PushConfigHolder(Context context) {
        this.config = new Config(new RsaSigner(context));
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. The first caller's
     * application context is kept, and later contexts are ignored.
     */
    public static synchronized PushConfigHolder getInstance(Context context) {
        if (instance == null) {
            instance = new PushConfigHolder(context.getApplicationContext());
        }
        return instance;
    }

    public Config getConfig() {
        return this.config;
    }
}
