package com.getui.gtc.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.database.cache.CacheStore;
import com.getui.gtc.entity.MessageBundle;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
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
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final AtomicInteger hits = new AtomicInteger();
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] body = "icon-bytes".getBytes();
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

            DownloadHelper.downloadFile(item, target.getPath());
            assertEquals("icon-bytes", new String(Files.readAllBytes(target.toPath())));

            CacheStore.getInstance().dao.update(item.link, System.currentTimeMillis(), 10);
            assertThrows(RuntimeException.class, () -> DownloadHelper.downloadFile(item, target.getPath()));
            assertThrows(RuntimeException.class, () -> DownloadHelper.downloadFile(item, target.getPath()));
            assertEquals(1, hits.get());
        } finally {
            server.stop(0);
        }
    }
}
