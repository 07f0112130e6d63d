/*
 * Carries the string parameters of one action: url, tag, message and format, plus a private token.
 * The constructor gives url, tag and message empty strings and gives format an interned value from
 * H4c5f673a._se_v1, while token starts as null.
 */
package com.igexin.push.core.action2;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.push.extension.mod.BaseActionBean;

final public class ActionParams extends BaseActionBean {
    public String url;
    public String tag;
    private String token;
    public String message;
    public String format;

    /**
     * With these defaults, url, tag, message and format are non-null on a new instance, so they
     * can be read without null checks, but token can be null.
     */
    public ActionParams() {
        url = "";
        tag = "";
        message = "";
        format = H4c5f673a._se_v1("").intern();
    }

    private String getToken() {
        return token;
    }

    private void setToken(String token) {
        this.token = token;
    }

    private String getUrl() {
        return url;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private String getTag() {
        return tag;
    }

    private void setTag(String tag) {
        this.tag = tag;
    }

    private String getMessage() {
        return message;
    }

    private void setMessage(String message) {
        this.message = message;
    }

    private String getFormat() {
        return format;
    }

    private void setFormat(String format) {
        this.format = format;
    }
}
