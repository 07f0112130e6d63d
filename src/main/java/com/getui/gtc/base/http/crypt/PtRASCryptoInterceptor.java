/*
 * Inherits the request encryption unchanged and adds only a constructor that passes the key and id
 * through.
 */
package com.getui.gtc.base.http.crypt;

public class PtRASCryptoInterceptor extends GtRASCryptoInterceptor {

    public PtRASCryptoInterceptor(String publicKey, String keyId) {
        super(publicKey, keyId);
    }
}
