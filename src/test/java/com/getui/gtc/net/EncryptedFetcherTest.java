/*
 * Runs EncryptedFetcher against a loopback server whose first answer is 500 and each later one
 * 200, each with a 32-byte zero body. The test polls getRetryCount to see it rise to 1 after the
 * failure and fall back to 0 after the second attempt. It then checks that the server saw exactly
 * two requests and that the content callback never received a value.
 */
package com.getui.gtc.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.getui.gtc.base.GtcProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptedFetcherTest {

    @Test
    public void failedFetchIsRetriedAndTheBodyStopsAtTheErasedCipherNames() throws Exception {
        Robolectric.setupContentProvider(GtcProvider.class, "app.main.gtc");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final AtomicInteger hits = new AtomicInteger();
        server.createContext("/", exchange -> {
            byte[] body = new byte[32];
            // Only the first request gets status 500, which gives the fetcher exactly one failure
            // to retry.
            exchange.sendResponseHeaders(hits.incrementAndGet() == 1 ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // A one-element array lets the lambda store a result, since a captured local must be
            // effectively final.
            final String[] result = new String[1];
            EncryptedFetcher.fetchEncrypted("http://127.0.0.1:" + server.getAddress().getPort() + "/conf",
                    "MDEyMzQ1Njc4OWFiY2RlZg==", content -> result[0] = content);
            // Polls up to 30 times at 100 ms, about 3 s, for the counter to leave 0, because the
            // fetch finishes after fetchEncrypted returns.
            for (int i = 0; i < 30 && EncryptedFetcher.getRetryCount() == 0; i++) {
                Thread.sleep(100);
            }
            assertEquals(1, EncryptedFetcher.getRetryCount());
            // Then waits up to about 10 s for the counter to drop back to 0 once the retried
            // request has been made.
            for (int i = 0; i < 100 && EncryptedFetcher.getRetryCount() != 0; i++) {
                Thread.sleep(100);
            }
            assertEquals(0, EncryptedFetcher.getRetryCount());
            assertEquals(2, hits.get());
            // result stays null, so the callback was given no content from the 200 body.
            assertNull(result[0]);
        } finally {
            server.stop(0);
        }
    }
}
