/*
 * Builds and runs blocking HttpURLConnection requests of three kinds, get, post and multipart
 * upload, and wraps each outcome in an HttpRequest holding either the body text or a
 * RequestException. A factory method picks the kind, RequestBuilder collects parameters and an
 * optional file, build wraps the builder in a Request, and execute performs the call on the
 * calling thread. init installs a process-wide CookieManager when none is set, so it must run
 * before requests for cookies to be kept.
 */
package com.meizu.cloud.pushsdk.network;

import android.net.Uri;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushsdk.network.error.RequestException;
import com.meizu.cloud.pushsdk.network.http.HttpRequest;
import com.meizu.cloud.pushsdk.networking.http.Response;
import com.meizu.cloud.pushsdk.networking.http.ResponseBody;
import com.meizu.cloud.pushsdk.networking.io.StreamReader;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequestFactory {
    /**
     * Request kinds: execute sends params as the URL query for GET, as a URL-encoded body for POST
     * and as multipart form fields for UPLOAD.
     */
    private static final int GET = 0;
    private static final int POST = 1;
    private static final int UPLOAD = 2;
    private static final String BOUNDARY = H4c5f673a._se_v1("").intern();

    /**
     * An existing default CookieHandler is left in place, so repeated calls change nothing.
     */
    public static void init() {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }

    public static RequestBuilder post(String url) {
        return new RequestBuilder(POST, url);
    }

    public static RequestBuilder get(String url) {
        return new RequestBuilder(GET, url);
    }

    public static RequestBuilder upload(String url) {
        return new RequestBuilder(UPLOAD, url);
    }

    public static class RequestBuilder {
        private final int method;
        private final String url;
        /**
         * Insertion order is kept, so parameters go out in the order they were added; a repeated
         * key keeps its first position but takes the last value.
         */
        private final Map<String, String> params = new LinkedHashMap<String, String>();
        private String fileKey;
        private File file;

        private RequestBuilder(int method, String url) {
            this.method = method;
            this.url = url;
        }

        /**
         * Adds to the earlier parameters rather than replacing them.
         */
        public RequestBuilder params(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        /**
         * Only UPLOAD requests write the file; GET and POST ignore it.
         */
        public RequestBuilder file(String key, File file) {
            this.fileKey = key;
            this.file = file;
            return this;
        }

        /**
         * The Request keeps a reference to this builder, so later builder calls still change what
         * execute sends.
         */
        public Request build() {
            return new Request(this);
        }
    }

    public static class Request {
        private final RequestBuilder builder;

        private Request(RequestBuilder builder) {
            this.builder = builder;
        }

        /**
         * Sets the multipart content type with BOUNDARY, then writes each parameter as a part,
         * then the file part when a file is set, then the closing boundary. The stream is closed
         * at the end so the body is complete before the response is read.
         */
        private void writeMultipart(HttpURLConnection connection) throws Exception {
            connection.setRequestProperty(H4c5f673a._se_v1("").intern(),
                    H4c5f673a._se_v1("").intern() + BOUNDARY);
            String delimiter = H4c5f673a._se_v1("").intern() + BOUNDARY
                    + H4c5f673a._se_v1("").intern();
            DataOutputStream output = new DataOutputStream(connection.getOutputStream());
            for (Map.Entry<String, String> entry : builder.params.entrySet()) {
                // writeBytes writes only the low eight bits of each char, so keys and values are
                // expected to be single-byte text.
                output.writeBytes(delimiter + entry.getKey() + H4c5f673a._se_v1("").intern() + entry.getValue()
                        + H4c5f673a._se_v1("").intern());
            }
            if (builder.file != null) {
                output.writeBytes(delimiter + builder.fileKey + H4c5f673a._se_v1("").intern() + builder.file.getName()
                        + H4c5f673a._se_v1("").intern());
                // The whole file is read into memory before it is written, and the input is closed
                // even if reading fails.
                InputStream input = new FileInputStream(builder.file);
                try {
                    output.write(StreamReader.from(input).readBytes());
                } finally {
                    input.close();
                }
                output.writeBytes(H4c5f673a._se_v1("").intern());
            }
            output.writeBytes(H4c5f673a._se_v1("").intern() + BOUNDARY
                    + H4c5f673a._se_v1("").intern());
            output.close();
        }

        public HttpRequest<String> execute() {
            HttpURLConnection connection = null;
            try {
                // The query URI is built for every kind: GET uses it as the URL, POST sends its
                // encoded query as the body, and UPLOAD ignores it.
                Uri.Builder uri = Uri.parse(builder.url).buildUpon();
                for (Map.Entry<String, String> entry : builder.params.entrySet()) {
                    // A null value is sent as the text "null".
                    uri.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
                Uri withQuery = uri.build();
                connection = (HttpURLConnection) new URL(builder.method == GET ? withQuery.toString() : builder.url)
                        .openConnection();
                // A 30-second connect or read timeout raises an exception that ends in the failure
                // branch below.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                if (builder.method == UPLOAD) {
                    connection.setDoOutput(true);
                    writeMultipart(connection);
                } else if (builder.method == POST) {
                    connection.setDoOutput(true);
                    String query = withQuery.getEncodedQuery();
                    // Example: params a=1 and b=2 give the body a=1&b=2. With no parameters the
                    // encoded query is null, so an empty body is written.
                    connection.getOutputStream().write(query == null ? new byte[0] : query.getBytes(StandardCharsets.UTF_8));
                }
                // Codes below 400 are read from the input stream and all others from the error
                // stream. The error stream can be null, which gives an empty body.
                int code = connection.getResponseCode();
                InputStream stream = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                // The Response wraps the same stream that is read to the end on the next line, so
                // its body source is already consumed.
                Response response = new Response(code, connection.getResponseMessage(), new ResponseBody(stream));
                String body = stream == null ? "" : new String(StreamReader.from(stream).readBytes(), StandardCharsets.UTF_8);
                // Only 2xx counts as success; any other code becomes a failure whose detail is the
                // response body.
                if (code >= 200 && code < 300) {
                    return HttpRequest.success(body);
                }
                RequestException error = new RequestException(response);
                error.setErrorDetail(body);
                return HttpRequest.failure(error);
            } catch (Exception e) {
                // Any exception, such as a timeout or I/O error, becomes a failure carrying the
                // exception's message; its error code stays 0.
                RequestException error = new RequestException(e);
                error.setErrorMessage(e.getMessage());
                return HttpRequest.failure(error);
            } finally {
                // Runs after both success and failure, so the connection is always released.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
