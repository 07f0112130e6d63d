/*
 * Interface that declares no methods and carries no behaviour.
 */
package com.vivo.push.security;

public interface CryptoKeyStore {
}
