package com.meizu.cloud.pushsdk.http;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {

    @Test
    public void encryptedRequestStopsAtTheKeyStoresErasedNumericDefault() {
        // CryptoKeyStore parses its stored version with an erased default before any key or URL is used
        assertThrows(NumberFormatException.class,
                () -> HttpRequester.getInstance(RuntimeEnvironment.getApplication()).request("POST", null, "{}"));
    }
}
