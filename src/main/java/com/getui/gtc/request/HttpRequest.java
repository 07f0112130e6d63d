/*
 * Immutable description of a config request, made up of a url, a module, a JSON body and a
 * listener. The Builder also collects cid, version and appId. prepare turns these values into the
 * body string. build copies only url, module, body and listener, so the extra fields reach the
 * request only through prepare.
 */
package com.getui.gtc.request;

import apkmanager.stringen.v1.H4c5f673a;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpRequest {
    public final String url;
    public final String module;
    public final String body;
    public final ConfigListener listener;

    private HttpRequest(Builder builder) {
        this.url = builder.url;
        this.module = builder.module;
        this.body = builder.body;
        this.listener = builder.listener;
    }

    public static final class Builder {
        private String url;
        private String module;
        private String cid;
        private String version;
        private String appId;
        private String body;
        private ConfigListener listener;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder module(String module) {
            this.module = module;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Must run after module, cid, version and appId are set and before build, because it reads
         * their values once. Without it the body stays null and RequestExecutor sends no body.
         */
        public Builder prepare() {
            try {
                // Android's org.json put removes the key when the value is null, so unset fields
                // are left out of the body rather than causing an error.
                body = new JSONObject().put(H4c5f673a._se_v1("").intern(), module)
                        .put(H4c5f673a._se_v1("").intern(), cid)
                        .put(H4c5f673a._se_v1("").intern(), version)
                        .put(H4c5f673a._se_v1("").intern(), appId).toString();
            } catch (JSONException e) {
                // On a JSONException the body is set to null rather than keeping one prepared
                // earlier.
                body = null;
            }
            return this;
        }

        public Builder listener(ConfigListener listener) {
            this.listener = listener;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
