package com.getui.gtc.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestTest {

    @Test
    public void moduleConfigComesThroughTheListenerThenAtOnce() throws Exception {
        Robolectric.setupContentProvider(GtcProvider.class, "app.main.gtc");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String[] posted = new String[1];
        server.createContext("/", exchange -> {
            posted[0] = new String(exchange.getRequestBody().readAllBytes());
            byte[] body = "{\"level\":\"2\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            SdkInfo info = new SdkInfo.Builder().moduleName("mod-4").appid("app-4").version("1.0").cid("cid-4")
                    .psUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/config").build();
            final Map<String, String>[] latest = new Map[1];
            final CountDownLatch latch = new CountDownLatch(1);
            Map<String, String> current = ServerRequest.fetchSdkInfoConfig(info, result -> {
                latest[0] = result;
                latch.countDown();
            });
            assertNull(current);
            assertTrue(latch.await(5, TimeUnit.SECONDS));
            assertEquals("2", latest[0].get("level"));
            assertTrue(posted[0].contains("mod-4") && posted[0].contains("cid-4"));
            assertEquals("2", ServerRequest.fetchSdkInfoConfig(info, null).get("level"));
        } finally {
            server.stop(0);
        }
    }
}
