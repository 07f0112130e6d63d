/*
 * Splits a URI string into scheme, host and port text. URI.create throws on bad syntax, missing
 * parts come back as null, and a missing port comes back as "-1".
 */
package com.igexin.base.util.parse;

import java.net.URI;

public final class UrlParser {

    private UrlParser() {
    }

    public static String[] parse(String url) {
        URI uri = URI.create(url);
        return new String[]{uri.getScheme(), uri.getHost(), String.valueOf(uri.getPort())};
    }
}
