/*
 * Runs one HTTP request through an ordered interceptor chain and then sends it with
 * HttpURLConnection. The client's interceptors run first, and the request's crypt interceptor, if
 * any, runs last, nearest the network, so it rewrites the final request and sees the raw response.
 * Each interceptor gets a Chain whose proceed moves on to the next index. Once the list is used
 * up, the request is sent and the whole body is read into memory. enqueue does the same on a new
 * thread and reports the outcome to a Callback.
 */
package com.getui.gtc.base.http;

import apkmanager.stringen.v1.H4c5f673a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class Call {
    private final List<Interceptor> interceptors;
    private final Request request;

    Call(List<Interceptor> interceptors, Request request) {
        // Copies the list so that appending the crypt interceptor does not change the client's
        // shared list.
        this.interceptors = new ArrayList<>(interceptors);
        if (request.cryptInterceptor() != null) {
            this.interceptors.add(request.cryptInterceptor());
        }
        this.request = request;
    }

    public Request request() {
        return request;
    }

    public Response execute() throws IOException {
        return proceed(0, request);
    }

    /**
     * Starts a new thread for each call. Exactly one of onFailure or onResponse runs, on that
     * thread, and any Exception from execute goes to onFailure, including unchecked ones.
     */
    public void enqueue(final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = execute();
                } catch (Exception e) {
                    callback.onFailure(Call.this, e);
                    return;
                }
                callback.onResponse(Call.this, response);
            }
        }).start();
    }

    /**
     * The index selects the next interceptor. For example, with a logger and a crypt interceptor,
     * proceed(0) calls the logger, whose chain.proceed calls proceed(1) for the crypt step, whose
     * chain.proceed calls proceed(2), which makes the network call.
     */
    private Response proceed(final int index, final Request current) throws IOException {
        if (index < interceptors.size()) {
            return interceptors.get(index).intercept(new Interceptor.Chain() {
                @Override
                public Request request() {
                    return current;
                }

                @Override
                public Response proceed(Request request) throws IOException {
                    return Call.this.proceed(index + 1, request);
                }
            });
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(current.url()).openConnection();
        try {
            // A null or empty method leaves the connection's default method in place.
            if (current.method() != null && !current.method().isEmpty()) {
                connection.setRequestMethod(current.method());
            }
            RequestBody body = current.body();
            if (body != null) {
                connection.setDoOutput(true);
                // Sets the header whose name comes from _se_v1 to the MediaType's raw string.
                connection.setRequestProperty(H4c5f673a._se_v1("").intern(), body.contentType.toString());
                // The body is written before getResponseCode, which completes the exchange.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.content);
                }
            }
            int code = connection.getResponseCode();
            // Any status of 400 or above becomes an IOException carrying the code, so a caller
            // never receives a Response for an error status; for example, 404 throws while 200
            // returns.
            if (code >= 400) {
                throw new IOException(H4c5f673a._se_v1("").intern() + code);
            }
            // Reads the entire body into memory in 4096-byte chunks until read returns -1.
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    data.write(buffer, 0, n);
                }
            }
            return new Response(code, new ResponseBody(data.toByteArray()));
        } finally {
            // disconnect runs on success and on every exception, including the error-status
            // IOException.
            connection.disconnect();
        }
    }

    public interface Callback {
        void onFailure(Call call, Exception e);

        void onResponse(Call call, Response response);
    }
}
