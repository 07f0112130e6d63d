/*
 * Sends HTTP requests through HttpURLConnection and returns the response body as bytes. The
 * senders cover a query string on the URL, an encoded form body, raw bytes and a multipart upload.
 * Every sender calls openConnection for the shared headers and defaults, then overrides the
 * timeouts. Any body must be written before readResponse reads the reply, and each sender
 * disconnects in finally. Checked IOExceptions come back out unchecked through sneakyThrow. The
 * only public entry is postData.
 */
package com.igexin.push.f;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.push.util.MediaFile;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {
    public static final String a = "";
    public static final String b = "";
    private static final String c = "";
    private static final String METHOD_GET = "GET";
    private static final String e = "";
    /**
     * The default for both timeouts in openConnection. Every sender shown replaces it with its own
     * connect and read values.
     */
    private static final int TIMEOUT_MS = 30000;

    /**
     * Reads characters in 256-character chunks until read returns no more, then gives back the
     * joined text. The stream is closed in finally even if decoding fails.
     */
    private static String readString(InputStream stream, String charset) throws IOException {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset));
            StringWriter writer = new StringWriter();
            char[] buffer = new char[256];
            while (true) {
                int bytes = reader.read(buffer);
                if (bytes > 0) {
                    writer.write(buffer, 0, bytes);
                } else {
                    return writer.toString();
                }
            }
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Splits the content type into segments and uses the first one that starts with the marker.
     * Its trimmed value after the first delimiter is returned, or, if that value is empty, the
     * default charset; later segments are never tried. A null or empty content type also gives the
     * default.
     */
    private static String getCharset(String contentType) {
        if (!TextUtils.isEmpty(contentType)) {
            String[] parts = contentType.split(H4c5f673a._se_v1("").intern());
            for (String part : parts) {
                String trimmed = part.trim();
                if (trimmed.startsWith(H4c5f673a._se_v1("").intern())) {
                    String[] tokens = trimmed.split(H4c5f673a._se_v1("").intern(), 2);
                    if (tokens.length == 2 && !TextUtils.isEmpty(tokens[1])) {
                        return tokens[1].trim();
                    }
                    break;
                }
            }
        }
        return H4c5f673a._se_v1("").intern();
    }

    /**
     * Returns null for a null or empty map. If every entry is skipped, it returns an empty string
     * instead, and appendQuery treats both the same way.
     */
    private static String buildQuery(Map<String, String> params, String charset) {
        try {
            if (params == null || params.isEmpty()) {
                return null;
            }
            String effectiveCharset = TextUtils.isEmpty(charset) ? H4c5f673a._se_v1("").intern() : charset;
            // Despite its name, this flag becomes true once the first pair is written, so the
            // separator goes only between pairs.
            boolean first = false;
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // A pair is dropped when its key or value is empty. Only the value is URL-encoded,
                // so keys must already be safe for a query string.
                if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
                    if (first) {
                        builder.append(H4c5f673a._se_v1("").intern());
                    } else {
                        first = true;
                    }
                    builder.append(key);
                    builder.append(H4c5f673a._se_v1("").intern());
                    builder.append(URLEncoder.encode(value, effectiveCharset));
                }
            }
            return builder.toString();
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Prepares a connection without connecting. It sets the method, turns on input and output,
     * applies 30-second timeouts and adds three request headers.
     */
    private static HttpURLConnection openConnection(URL url, String method, String contentType) {
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(method);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestProperty(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            conn.setRequestProperty(H4c5f673a._se_v1("").intern(), contentType);
            // The header value is the host, a separator and the port. URL.getPort returns -1 when
            // the URL has no explicit port, so -1 is what gets written.
            conn.setRequestProperty(H4c5f673a._se_v1("").intern(), url.getHost() + H4c5f673a._se_v1("").intern()
                    + url.getPort());
            return conn;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the parsed URL unchanged when the query is null or empty. Otherwise it picks one
     * separator when the URL has no query yet and another when it does, and a malformed URL comes
     * out as an unchecked exception.
     */
    private static URL appendQuery(String urlStr, String query) {
        try {
            URL url = new URL(urlStr);
            if (TextUtils.isEmpty(query)) {
                return url;
            }
            String separator;
            if (TextUtils.isEmpty(url.getQuery())) {
                separator = H4c5f673a._se_v1("").intern();
                // If the URL already ends with the separator, the query is appended directly so
                // the separator is not doubled.
                if (!urlStr.endsWith(separator)) {
                    urlStr = urlStr + separator + query;
                } else {
                    urlStr = urlStr + query;
                }
            } else {
                separator = H4c5f673a._se_v1("").intern();
                if (!urlStr.endsWith(separator)) {
                    urlStr = urlStr + separator + query;
                } else {
                    urlStr = urlStr + query;
                }
            }
            return new URL(urlStr);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Encodes the params with buildQuery and appends them to baseUrl.
     */
    private static URL a(String baseUrl, Map<String, String> params, String charset) {
        return appendQuery(baseUrl, buildQuery(params, charset));
    }

    /**
     * Copies the stream through a 1024-byte buffer into memory and closes it at the end.
     */
    private static byte[] readBytes(InputStream inputStream) {
        BufferedInputStream origin = null;
        try {
            origin = new BufferedInputStream(inputStream);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
            byte[] bytes = new byte[1024];
            while (true) {
                int r = origin.read(bytes);
                if (r != -1) {
                    baos.write(bytes, 0, r);
                } else {
                    byte[] dist = baos.toByteArray();
                    try {
                        origin.close();
                    } catch (IOException ignored) {
                    }
                    return dist;
                }
            }
        } catch (Exception e) {
            // On any Exception the buffered stream is closed and null is returned, so callers of
            // readResponse can get null instead of an exception. Errors are closed the same way
            // and rethrown.
            if (origin != null) {
                try {
                    origin.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        } catch (Throwable t) {
            if (origin != null) {
                try {
                    origin.close();
                } catch (IOException ignored) {
                }
            }
            throw t;
        }
    }

    /**
     * Returns the bytes, in the given charset, of a prefix, the boundary, a fixed middle part and
     * the value.
     */
    private static byte[] a(String boundary, String value, String charset) throws UnsupportedEncodingException {
        return (H4c5f673a._se_v1("").intern() + boundary + H4c5f673a._se_v1("").intern()
                + value).getBytes(charset);
    }

    /**
     * Writes the whole body before readResponse, because HttpURLConnection gives no output stream
     * once the response has been requested. The stream is closed and the connection dropped in
     * finally, on success or failure.
     */
    private static byte[] post(String url, String contentType, byte[] body, int connectTimeoutMs, int readTimeoutMs) {
        try {
            OutputStream outputStream = null;
            HttpURLConnection connection = null;
            try {
                connection = openConnection(new URL(url), H4c5f673a._se_v1("").intern(), contentType);
                connection.setConnectTimeout(connectTimeoutMs);
                connection.setReadTimeout(readTimeoutMs);
                outputStream = connection.getOutputStream();
                outputStream.write(body);
                return readResponse(connection);
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Sends a form body with the default charset by delegating to the five-argument overload that
     * takes charset third.
     */
    private static byte[] a(String url, Map<String, String> params, int connectTimeoutMs, int readTimeoutMs) throws UnsupportedEncodingException {
        return a(url, params, H4c5f673a._se_v1("").intern(), connectTimeoutMs, readTimeoutMs);
    }

    /**
     * Sends the params in the URL's query string with no body. The request happens when
     * readResponse reads the reply, and the connection is dropped afterwards.
     */
    private static byte[] a(String url, Map<String, String> params, int connectTimeoutMs, int readTimeoutMs, String charset) {
        HttpURLConnection connection = b(url, params, connectTimeoutMs, readTimeoutMs, charset);
        try {
            return readResponse(connection);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Encodes the params as a query string and sends it as the body, with a content type that ends
     * in the charset name. An empty array is sent when buildQuery returns null.
     */
    private static byte[] a(String url, Map<String, String> params, String charset, int connectTimeoutMs, int readTimeoutMs) throws UnsupportedEncodingException {
        String contentType = H4c5f673a._se_v1("").intern() + charset;
        String query = buildQuery(params, charset);
        byte[] emptyBody = new byte[0];
        return post(url, contentType,
                query != null ? query.getBytes(charset) : emptyBody,
                connectTimeoutMs, readTimeoutMs);
    }

    /**
     * Without files, the params go as a form body. With at least one file, the multipart overload
     * is used, with the default charset.
     */
    private static byte[] a(String url, Map<String, String> params, Map<String, MediaFile> files, int connectTimeoutMs, int readTimeoutMs) throws IOException {
        if (files == null || files.isEmpty()) {
            return a(url, params, H4c5f673a._se_v1("").intern(), connectTimeoutMs, readTimeoutMs);
        }
        return a(url, params, files, H4c5f673a._se_v1("").intern(), connectTimeoutMs, readTimeoutMs);
    }

    /**
     * Writes a multipart body whose boundary comes from the current time in milliseconds; it
     * appears in the content type and before every part. Each param is written first, then each
     * file, then a closing marker. params is iterated without a null check, so callers must pass a
     * map, even an empty one.
     */
    private static byte[] a(String url, Map<String, String> params, Map<String, MediaFile> files, String charset, int connectTimeoutMs, int readTimeoutMs) throws IOException {
        MediaFile file;
        String mimeType;
        OutputStream outputStream = null;
        HttpURLConnection connection = null;
        String boundaryMarker = H4c5f673a._se_v1("").intern();
        String boundary = "" + System.currentTimeMillis();
        try {
            connection = openConnection(new URL(url), H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + charset
                    + H4c5f673a._se_v1("").intern() + boundary);
            connection.setConnectTimeout(connectTimeoutMs);
            connection.setReadTimeout(readTimeoutMs);
            outputStream = connection.getOutputStream();
            // The opening line of every part: the marker, the boundary and a line ending.
            byte[] bodyStart = (boundaryMarker + boundary + H4c5f673a._se_v1("").intern()).getBytes(charset);
            // shared opening of every part header, for plain fields and files alike
            String partPrefix = H4c5f673a._se_v1("").intern();
            for (Map.Entry<String, String> param : params.entrySet()) {
                String paramName = param.getKey();
                String paramValue = param.getValue();
                outputStream.write(bodyStart);
                outputStream.write((partPrefix + paramName
                        + H4c5f673a._se_v1("").intern() + paramValue).getBytes(charset));
            }
            for (Map.Entry<String, MediaFile> fileEntry : files.entrySet()) {
                file = fileEntry.getValue();
                fileEntry.getKey();
                // A missing fileName is filled in from the backing file only when that file
                // exists. The name is stored on the caller's MediaFile, so later calls see it.
                if (file.fileName == null && file.file != null && file.file.exists()) {
                    file.fileName = file.file.getName();
                }
                String fileName = file.fileName;
                // The type is guessed only when none was set, and the guess is written back to the
                // MediaFile. Data shorter than 10 bytes skips the byte tests and gets the fallback
                // type.
                if (file.mimeType == null) {
                    byte[] data = file.getData();
                    String bmpType = H4c5f673a._se_v1("").intern();
                    String pngType = H4c5f673a._se_v1("").intern();
                    String gifType = H4c5f673a._se_v1("").intern();
                    String jpegType = H4c5f673a._se_v1("").intern();
                    String detectedType = null;
                    // recognise the image format from its leading magic bytes
                    if (data != null && data.length >= 10) {
                        // Tests run in order gif, png, jpeg, bmp, and the first match wins.
                        if (data[0] == 71 && data[1] == 73 && data[2] == 70) {
                            detectedType = gifType;
                        } else if (data[1] == 80 && data[2] == 78 && data[3] == 71) {
                            detectedType = pngType;
                        } else if (data[6] == 74 && data[7] == 70 && data[8] == 73 && data[9] == 70) {
                            detectedType = jpegType;
                        } else if (data[0] == 66 && data[1] == 77) {
                            detectedType = bmpType;
                        }
                    }
                    // Maps the detected format to the type string written in the part header. A
                    // null detection takes the last branch.
                    if (jpegType.equals(detectedType)) {
                        file.mimeType = H4c5f673a._se_v1("").intern();
                    } else if (gifType.equals(detectedType)) {
                        file.mimeType = H4c5f673a._se_v1("").intern();
                    } else if (pngType.equals(detectedType)) {
                        file.mimeType = H4c5f673a._se_v1("").intern();
                    } else if (bmpType.equals(detectedType)) {
                        file.mimeType = H4c5f673a._se_v1("").intern();
                    } else {
                        file.mimeType = H4c5f673a._se_v1("").intern();
                    }
                }
                mimeType = file.mimeType;
                // The part header holds the shared prefix, the field label, the file name (or a
                // default when empty) and the type.
                byte[] partHeader = new StringBuilder().append(partPrefix)
                        .append(H4c5f673a._se_v1("").intern()).append(H4c5f673a._se_v1("").intern())
                        .append(TextUtils.isEmpty(fileName) ? H4c5f673a._se_v1("").intern() : fileName)
                        .append(H4c5f673a._se_v1("").intern()).append(mimeType)
                        .append(H4c5f673a._se_v1("").intern()).toString().getBytes(charset);
                outputStream.write(bodyStart);
                outputStream.write(partHeader);
                // getData is called a second time for the body. A null result writes the header
                // with no content, and the upload still goes ahead.
                byte[] fileData = file.getData();
                if (fileData != null) {
                    outputStream.write(fileData);
                }
            }
            // Closes the multipart body with the marker, the same boundary and a final suffix.
            outputStream.write((boundaryMarker + boundary + H4c5f673a._se_v1("").intern()).getBytes(charset));
            return readResponse(connection);
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Sends raw bytes with a fixed content type and timeouts of 10 seconds for connect and read.
     */
    public static byte[] postData(String url, byte[] data) {
        return post(url, H4c5f673a._se_v1("").intern(), data, 10000, 10000);
    }

    /**
     * Returns the normal body when there is no error stream. Otherwise it returns the error text
     * encoded with the platform default charset, so it can come back as bytes or, through
     * readBytes, as null.
     */
    private static byte[] readResponse(HttpURLConnection conn) {
        try {
            if (conn.getErrorStream() == null) {
                return readBytes(conn.getInputStream());
            }
            return readError(conn).getBytes();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Decodes the error body with the charset from the Content-Type header. An empty body becomes
     * an IOException carrying the status code and message.
     */
    private static String readError(HttpURLConnection conn) throws IOException {
        String charset = getCharset(conn.getContentType());
        String result = readString(conn.getErrorStream(), charset);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        throw new IOException(conn.getResponseCode() + H4c5f673a._se_v1("").intern()
                + conn.getResponseMessage());
    }

    /**
     * Builds a connection whose URL already carries the encoded params as a query string, with a
     * content type that ends in the charset name and the caller's timeouts.
     */
    private static HttpURLConnection b(String url, Map<String, String> params, int connectTimeoutMs, int readTimeoutMs, String charset) {
        String contentType = H4c5f673a._se_v1("").intern() + charset;
        HttpURLConnection conn = openConnection(appendQuery(url, buildQuery(params, charset)), H4c5f673a._se_v1("").intern(), contentType);
        conn.setConnectTimeout(connectTimeoutMs);
        conn.setReadTimeout(readTimeoutMs);
        return conn;
    }

    /**
     * Builds a file part header on its own: fixed text, then the file name (or a default when
     * empty), the type and a suffix, encoded in the charset.
     */
    private static byte[] b(String fileName, String mimeType, String charset) throws UnsupportedEncodingException {
        return (new StringBuilder()).append(H4c5f673a._se_v1("").intern()).append(H4c5f673a._se_v1("").intern())
                .append(H4c5f673a._se_v1("").intern())
                .append(TextUtils.isEmpty(fileName) ? H4c5f673a._se_v1("").intern() : fileName)
                .append(H4c5f673a._se_v1("").intern()).append(mimeType).append(H4c5f673a._se_v1("").intern())
                .toString().getBytes(charset);
    }

    /**
     * Runs the query-string request with a fixed default charset.
     */
    private static byte[] b(String url, Map<String, String> params, int connectTimeoutMs, int readTimeoutMs) {
        return a(url, params, connectTimeoutMs, readTimeoutMs, H4c5f673a._se_v1("").intern());
    }

    /**
     * Does the same work as the five-argument query-string overload, with a fixed default charset
     * inlined.
     */
    private static byte[] c(String url, Map<String, String> params, int connectTimeoutMs, int readTimeoutMs) {
        HttpURLConnection connection = b(url, params, connectTimeoutMs, readTimeoutMs, H4c5f673a._se_v1("").intern());
        try {
            return readResponse(connection);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception comes out unchanged. Callers write
        // throw sneakyThrow(e) so the compiler knows that path ends.
        throw (T) thrown;
    }
}
