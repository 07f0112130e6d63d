/*
 * Runs a loopback JDK HttpServer that echoes each request body back, answering 500 on the /fail
 * path and 200 elsewhere, and posts a signed form to it through HttpRequestFactory. The echo lets
 * the test read the exact form body the client encoded. The failing path checks that a 500 status
 * comes back as an error that carries the code. The server is stopped in finally, so a failed
 * assertion does not leave the port bound.
 */
package com.meizu.cloud.pushsdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.meizu.cloud.pushsdk.network.http.HttpRequest;
import com.meizu.cloud.pushsdk.platform.ParamSigner;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestFactoryTest {

    @Test
    public void signedFormPostReachesTheServerAndErrorsCarryTheCode() throws Exception {
        // Port 0 lets the operating system pick a free port, which is read back later through
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            int code = exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200;
            // The response length is set to the body length, so the echoed bytes go out with a
            // fixed Content-Length.
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            // A LinkedHashMap keeps insertion order, so the encoded body matches the expected
            // "appId=100&sign=..." order.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("appId", "100");
            // The signature is computed before "sign" is added, so it covers only appId.
            String sign = ParamSigner.sign(params, "key");
            params.put("sign", sign);
            HttpRequest<String> ok = HttpRequestFactory.post(url + "/ok").params(params).build().execute();
            assertEquals("appId=100&sign=" + sign, ok.getResult());
            HttpRequest<String> failed = HttpRequestFactory.post(url + "/fail").params(params).build().execute();
            assertFalse(failed.isSuccess());
            assertEquals(500, failed.getError().getErrorCode());
        } finally {
            server.stop(0);
        }
    }
}
