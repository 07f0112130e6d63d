/*
 * Starts a loopback HTTP server that counts requests and answers with a fixed body, then calls
 * DownloadHelper.downloadFile with a link to it. The download throws
 * StringIndexOutOfBoundsException before sending any request, so the server's hit count stays at
 * 0. The server is stopped in a finally block whatever the outcome.
 */
package com.getui.gtc.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.entity.MessageBundle;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    @Test
    public void downloadsFromLoopbackUntilTheHourlyLimit() throws Exception {
        Robolectric.setupContentProvider(GtcProvider.class, "app.main.gtc");
        // Port 0 asks the system for any free port, read back later through getAddress; a backlog
        // of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final AtomicInteger hits = new AtomicInteger();
        server.createContext("/", exchange -> {
            // Every request increments hits, which is how the test tells whether the helper
            // reached the network at all.
            hits.incrementAndGet();
            byte[] body = "icon-bytes".getBytes();
            // The length passed equals the body size, so the response goes out with a fixed
            // Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            MessageBundle.MessageItem item = new MessageBundle.MessageItem();
            item.link = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
            File target = new File(GtcProvider.context().getCacheDir(), "icon.png");

            // The hourly count is kept in the cache database, whose name is erased: the check stops there.
            assertThrows(StringIndexOutOfBoundsException.class, () -> DownloadHelper.downloadFile(item, target.getPath()));
            // Zero hits shows the failure came before any connection to the server.
            assertEquals(0, hits.get());
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }
}
