/*
 * Checks that an RsaSigner built on the Robolectric application returns null both when asked to
 * sign plain text and when asked for its public key.
 */
package com.vivo.push.security;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyStoresTest {

    @Test
    public void rsaSignerStopsAtTheErasedKeyStoreName() {
        RsaSigner signer = new RsaSigner(RuntimeEnvironment.getApplication());
        assertNull(signer.sign("text"));
        assertNull(signer.getPublicKey());
    }
}
