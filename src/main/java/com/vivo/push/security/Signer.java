/*
 * Contract for signing text, exposing a public key and verifying signatures.
 */
package com.vivo.push.security;

import java.security.PublicKey;

public interface Signer {
    String sign(String text);

    PublicKey getPublicKey();

    boolean verify(byte[] data, PublicKey key, byte[] signature);
}
