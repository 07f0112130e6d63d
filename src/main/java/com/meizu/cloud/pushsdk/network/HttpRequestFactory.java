package com.meizu.cloud.pushsdk.network;

import com.meizu.cloud.pushsdk.network.error.RequestException;
import com.meizu.cloud.pushsdk.network.http.HttpRequest;
import com.meizu.cloud.pushsdk.networking.http.Response2;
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
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequestFactory {
    private static final String BOUNDARY = "----PushRequestBoundary";

    public static void init() {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }

    public static RequestBuilder post(String url) {
        return new RequestBuilder("POST", url);
    }

    public static RequestBuilder get(String url) {
        return new RequestBuilder("GET", url);
    }

    public static RequestBuilder upload(String url) {
        return new RequestBuilder("UPLOAD", url);
    }

    public static class RequestBuilder {
        private final String method;
        private final String url;
        private final Map<String, String> params = new LinkedHashMap<String, String>();
        private String fileKey;
        private File file;

        private RequestBuilder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        public RequestBuilder params(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        public RequestBuilder file(String key, File file) {
            this.fileKey = key;
            this.file = file;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }

    public static class Request {
        private final RequestBuilder builder;

        private Request(RequestBuilder builder) {
            this.builder = builder;
        }

        private String encodedParams() throws Exception {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> entry : builder.params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            return query.toString();
        }

        private void writeMultipart(HttpURLConnection connection) throws Exception {
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream output = new DataOutputStream(connection.getOutputStream());
            for (Map.Entry<String, String> entry : builder.params.entrySet()) {
                output.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n");
            }
            if (builder.file != null) {
                output.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + builder.fileKey
                        + "\"; filename=\"" + builder.file.getName() + "\"\r\n\r\n");
                InputStream input = new FileInputStream(builder.file);
                try {
                    output.write(StreamReader.from(input).readBytes());
                } finally {
                    input.close();
                }
                output.writeBytes("\r\n");
            }
            output.writeBytes("--" + BOUNDARY + "--\r\n");
            output.close();
        }

        public HttpRequest<String> execute() {
            HttpURLConnection connection = null;
            try {
                String query = encodedParams();
                boolean isGet = "GET".equals(builder.method);
                connection = (HttpURLConnection) new URL(isGet && query.length() > 0
                        ? builder.url + "?" + query : builder.url).openConnection();
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                if (!isGet) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    if ("UPLOAD".equals(builder.method)) {
                        writeMultipart(connection);
                    } else {
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        connection.getOutputStream().write(query.getBytes("UTF-8"));
                    }
                }
                int code = connection.getResponseCode();
                InputStream stream = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                Response2 response = new Response2(code, connection.getResponseMessage(), new ResponseBody(stream));
                String body = stream == null ? "" : new String(StreamReader.from(stream).readBytes(), "UTF-8");
                if (code >= 200 && code < 300) {
                    return HttpRequest.success(body);
                }
                RequestException error = new RequestException(response);
                error.setErrorDetail(body);
                return HttpRequest.failure(error);
            } catch (Exception e) {
                RequestException error = new RequestException(e);
                error.setErrorMessage(e.getMessage());
                return HttpRequest.failure(error);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
