/*
 * Encrypts each request body with a new 128-bit symmetric key and a random IV, wraps that key with
 * the server's public key, and decrypts the response body with the same key and IV. The outgoing
 * body is framed as keyId, wrapped-key length, wrapped key, IV and then ciphertext. Call places
 * this interceptor last in the chain, so it works on the final request and on the raw response
 * bytes.
 */
package com.getui.gtc.base.http.crypt;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.http.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class GtRASCryptoInterceptor implements Interceptor {
    private static final String TRANSFORMATION = H4c5f673a._se_v1("").intern();
    private final String publicKey;
    private final String keyId;

    public GtRASCryptoInterceptor(String publicKey, String keyId) {
        this.publicKey = publicKey;
        this.keyId = keyId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A request without a body passes through untouched, and its response is not decrypted.
        if (request.body() == null) {
            return chain.proceed(request);
        }
        try {
            SecretKey key = CryptTools.generateKey(H4c5f673a._se_v1("").intern(), 128);
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            byte[] wrappedKey = CryptTools.encrypt(H4c5f673a._se_v1("").intern(),
                    CryptTools.parsePublicKey(H4c5f673a._se_v1("").intern(), publicKey), key.getEncoded());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // writeUTF writes a 2-byte length followed by modified UTF-8. String.valueOf turns a
            // null keyId into the text "null" instead of failing.
            out.writeUTF(String.valueOf(keyId));
            // This 4-byte big-endian length tells the receiver where the wrapped key ends; for
            // example, a 256-byte wrapped key is written as 00 00 01 00.
            out.writeInt(wrappedKey.length);
            out.write(wrappedKey);
            // The IV is sent in clear, and the response below is decrypted with this same IV.
            out.write(iv);
            out.write(CryptTools.encrypt(TRANSFORMATION, key, ivSpec, request.body().content));
            Response response = chain.proceed(request.newBuilder()
                    .body(new RequestBody(request.body().contentType, bytes.toByteArray())).build());
            byte[] body = response.getBody();
            // A missing or empty response body is returned as it is, with no decryption.
            if (body == null || body.length == 0) {
                return response;
            }
            return new Response(response.code, new ResponseBody(CryptTools.decrypt(TRANSFORMATION, key, ivSpec, body)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException(e);
        }
    }
}
