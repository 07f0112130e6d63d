/*
 * Runs three HTTP tasks through the TaskScheduler against a local HttpServer: a BI upload, an icon
 * download and an IDC config fetch. It checks how each one fails: the upload flag stays false, the
 * download callback gets onFailure, and the bind time is stamped. A counter on the server shows
 * that no task reached it.
 */
package com.igexin.push.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.igexin.b.a.d.TaskScheduler;
import com.igexin.push.cache.net.SignedHttpTask;
import com.igexin.push.core.PushState;
import com.igexin.push.core.action2.ActionSettings;
import com.igexin.push.extension.mod.BaseActionBean;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HttpTasksTest {

    @Test
    public void biUploadIdcFetchAndImageDownloadStopAtTheErasedRequestMethod() throws Exception {
        // Port 0 lets the system pick a free loopback port, and a backlog of 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AtomicInteger requests = new AtomicInteger();
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // A length of -1 sends a reply with no body; the handler only counts hits.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            BiUploadTask upload = new BiUploadTask(url + "bi", "history".getBytes());
            TaskScheduler.getInstance().submit(new SignedHttpTask(upload), true, false);
            assertFalse(upload.uploaded);

            // A one-element array lets the anonymous callback set a flag the test can read, since
            // captured locals must be effectively final.
            final boolean[] failed = new boolean[1];
            // Downloads go under the JVM temp directory, stored with a trailing slash.
            PushState.imageCacheDir = System.getProperty("java.io.tmpdir") + "/";
            ImageDownloadTask image = new ImageDownloadTask(url + "logo.png", "logo", "title", new ActionSettings(),
                    ImageDownloadTask.TYPE_ICON, new DownloadCallback() {
                        @Override
                        public void onSuccess(BaseActionBean actionBean) {
                        }

                        @Override
                        public void onFailure() {
                            failed[0] = true;
                        }
                    });
            // The flag is read right after submit returns, so with these arguments the task has
            // finished by then.
            TaskScheduler.getInstance().submit(new SignedHttpTask(image), true, false);
            assertTrue(failed[0]);

            // a failed IDC config fetch stamps the bind time, so it is tried again later
            PushState.bindTime = 0L;
            TaskScheduler.getInstance().submit(new SignedHttpTask(new IdcConfigTask(url + "idc", new JSONArray())), true, false);
            assertTrue(PushState.bindTime > 0L);
            // Zero hits means all three tasks failed before any request left the process.
            assertEquals(0, requests.get());
        } finally {
            server.stop(0);
        }
    }
}
