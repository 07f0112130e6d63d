/*
 * Pairs a media type with raw body bytes, and create encodes a string as UTF-8. The byte array is
 * stored as given, and Call writes it out unchanged.
 */
package com.getui.gtc.base.http;

import java.nio.charset.StandardCharsets;

public final class RequestBody {
    public final MediaType contentType;
    public final byte[] content;

    public RequestBody(MediaType contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    public static RequestBody create(MediaType contentType, String content) {
        return new RequestBody(contentType, content.getBytes(StandardCharsets.UTF_8));
    }
}
