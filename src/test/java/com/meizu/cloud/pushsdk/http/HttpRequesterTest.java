package com.meizu.cloud.pushsdk.http;

import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {

    @Test
    public void encryptedRequestStopsInTheKeyStoreAtItsErasedPreferenceKeys() {
        Application app = RuntimeEnvironment.getApplication();
        // CryptoKeyStore parses its stored version with an erased default before any key or URL is used
        assertThrows(NumberFormatException.class, () -> HttpRequester.getInstance(app));
        // With a numeric value stored, the next read takes the same erased key as a long
        app.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("", "1234").commit();
        assertThrows(ClassCastException.class, () -> HttpRequester.getInstance(app));
    }
}
