/*
 * Submits a signed HTTP task to a local counting server and checks four outcomes. The task wraps a
 * callback whose error and response are captured in one-slot arrays. The callback must have
 * reported an error and received no response. A direct HttpUtil.postData to the same URL must
 * throw. The server must have counted zero requests.
 */
package com.igexin.push.cache.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.igexin.b.a.d.TaskScheduler;
import com.igexin.push.f.HttpUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SignedHttpTaskTest {

    @Test
    public void postStopsAtErasedMethodAndReportsErrorAfterThreeTries() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AtomicInteger requests = new AtomicInteger();
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/bi";
        try {
            // One-element arrays let the anonymous callback store its results where the test can
            // read them afterwards. The callback can only capture effectively final locals.
            Exception[] error = new Exception[1];
            byte[][] response = new byte[1][];
            HttpCallback callback = new HttpCallback(url) {
                @Override
                public void onError(Exception e) {
                    error[0] = e;
                }

                @Override
                public void onResponse(byte[] data) {
                    response[0] = data;
                }
            };
            // The payload is the body the task is given to send.
            callback.payload = "data".getBytes();
            assertTrue(TaskScheduler.getInstance().submit(new SignedHttpTask(callback), true, false));
            // The request method is an erased literal: no try reaches the server, the third one reports.
            assertNotNull(error[0]);
            assertNull(response[0]);
            // Posting straight through HttpUtil fails as well, with an exception instead of a
            // callback.
            assertThrows(Exception.class, () -> HttpUtil.postData(url, "data".getBytes()));
            assertEquals(0, requests.get());
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            server.stop(0);
        }
    }
}
