/*
 * Holds two checks of ServerRequest. The first requests module config for an SdkInfo whose psUrl
 * points at a loopback server. It expects fetchSdkInfoConfig to return null, the callback not to
 * fire within 2 s, the handler never to run and a log line to name the URL. The second calls
 * fetchConfig and expects onError within 5 s.
 */
package com.getui.gtc.request;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest {

    @Test
    public void moduleConfigPostIsRefusedForItsErasedContentTypeHeaderName() throws Exception {
        Robolectric.setupContentProvider(GtcProvider.class, "app.main.gtc");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A one-element array lets the handler record that it ran.
        final boolean[] handled = new boolean[1];
        server.createContext("/", exchange -> {
            handled[0] = true;
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
            // psUrl is the loopback URL, so any module config request would go to this server.
            SdkInfo info = new SdkInfo.Builder().moduleName("mod-4").appid("app-4").version("1.0").cid("cid-4")
                    .psUrl(url).build();
            final CountDownLatch latch = new CountDownLatch(1);
            assertNull(ServerRequest.fetchSdkInfoConfig(info, result -> latch.countDown()));
            // The loopback server answers 400 to a header without a name: no config comes back.
            assertFalse(latch.await(2, TimeUnit.SECONDS));
            assertFalse(handled[0]);
            // ShadowLog holds the log lines Robolectric captured; at least one must contain the
            // request URL.
            assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(url)));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void configFetchThatFailsWithNoServerToSwitchToReportsTheError() throws Exception {
        Robolectric.setupContentProvider(GtcProvider.class, "app.main.gtc");
        final CountDownLatch latch = new CountDownLatch(1);
        // Only onError counts down, so the latch opens only when the fetch reports a failure.
        ServerRequest.fetchConfig(new ConfigListener() {
            @Override
            public void onComplete(Map<String, String> config, Map<String, String> latestConfig) {
            }

            @Override
            public void onError(Exception e) {
                latch.countDown();
            }
        });
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }
}
