/*
 * Base scheduler task for one HTTP exchange: it carries the URL and an optional payload, and
 * records whether the response body marks success. HttpTask reads url and payload to choose
 * between fetching and posting, calls onResponse with the body, then posts this callback to the
 * scheduler.
 */
package com.igexin.push.cache.net;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.logging.LogHelper;
import com.igexin.b.a.d.scheduler.BaseTask;

import java.io.InputStream;

public abstract class HttpCallback extends BaseTask {

    public String url;
    public byte[] payload;
    public long length;
    public InputStream stream;
    public boolean success;
    public boolean retryable = true;
    public boolean cacheable = true;
    public boolean keepAlive = true;
    public static final String TAG = "";

    public HttpCallback(String url) {
        LogHelper.log(H4c5f673a._se_v1("").intern().concat(String.valueOf(url)));
        this.url = url;
    }

    /**
     * Empty hook that HttpTask calls before rethrowing any request failure; subclasses override
     * it.
     */
    public void onError(Exception e) {

    }

    public void onResponse(byte[] data) throws Exception {
        // Reset before any check so that a null or short body leaves success false.
        success = false;
        if (data == null) {
            return;
        }

        String result = new String(data);
        LogHelper.log(H4c5f673a._se_v1("").intern() + new String(data));
        // A body under seven bytes cannot hold indices 5 and 6, so it stays unsuccessful.
        if (data.length < 7) {
            return;
        }
        // Success needs bytes 5 and 6 to be ASCII 'o' and 'k'; "abcdeok" succeeds, "abcdeOK" does
        // not.
        if (data[5] == 'o' && data[6] == 'k') {
            success = true;
        }
    }

    private void setStream(InputStream stream, long length) {
        this.stream = stream;
        this.length = length;
    }

    private String getUrl() {
        return url;
    }

    private void setPayload(byte[] payload) {
        this.payload = payload;
    }

    private byte[] getPayload() {
        return payload;
    }

    private InputStream getStream() {
        return stream;
    }

    private long getLength() {
        return length;
    }

    @Override
    public final void release() {

    }
}
