/*
 * Runs the history upload task against a local HTTP server that counts requests and answers 200
 * with no body, then checks that no request was made. A timestamp string is first written to the
 * files directory. The BI upload URL is pointed at the local server before the task is submitted.
 */
package com.igexin.push.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.igexin.b.a.d.TaskScheduler;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushContext;
import com.igexin.push.util.FileCache;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HistoryUploadTaskTest {

    @Test
    public void uploadSendsNothingWhileNoHistoryIsReadBack() throws Exception {
        PushContext.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port on the loopback address; the bound port is read
        // back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AtomicInteger requests = new AtomicInteger();
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            SDKUrlConfig.biUploadServiceUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/bi";
            FileCache.saveToFilesDir(RuntimeEnvironment.getApplication(), "1700000000000");
            // The history file name is erased, so readHistory finds nothing and no upload is made.
            assertTrue(TaskScheduler.getInstance().submit(new HistoryUploadTask(new CacheTaskManager()), true, false));
            // The request count is read right after the submit call returns, with no wait in
            // between.
            assertEquals(0, requests.get());
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            server.stop(0);
        }
    }
}
