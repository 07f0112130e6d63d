/*
 * Holds a fixed description of an SDK module, built with a fluent Builder whose setters each
 * return the builder. The description covers the module name, app id, version, cid and a URL, plus
 * a name-to-flag map. Any string field that was not set stays null after build.
 */
package com.getui.gtc.api;

import java.util.HashMap;
import java.util.Map;

public final class SdkInfo {
    private final String moduleName;
    private final String appid;
    private final String version;
    private final String cid;
    private final String psUrl;
    /**
     * This is the Builder's own HashMap instance, not a copy. Stubs added to the builder after
     * build therefore also appear here, and any caller can change the map.
     */
    public final Map<String, Boolean> stubs;

    private SdkInfo(Builder builder) {
        this.moduleName = builder.moduleName;
        this.appid = builder.appid;
        this.version = builder.version;
        this.cid = builder.cid;
        this.psUrl = builder.psUrl;
        this.stubs = builder.stubs;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getAppid() {
        return appid;
    }

    public String getVersion() {
        return version;
    }

    public String getCid() {
        return cid;
    }

    public String getPsUrl() {
        return psUrl;
    }

    public static final class Builder {
        private String moduleName;
        private String appid;
        private String version;
        private String cid;
        private String psUrl;
        private final Map<String, Boolean> stubs = new HashMap<>();

        public Builder moduleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder appid(String appid) {
            this.appid = appid;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder psUrl(String psUrl) {
            this.psUrl = psUrl;
            return this;
        }

        /**
         * Adding the same name twice keeps only the last flag, because HashMap.put replaces the
         * earlier value.
         */
        public Builder addStub(String name, boolean enabled) {
            stubs.put(name, enabled);
            return this;
        }

        /**
         * Each call returns a new SdkInfo, but every SdkInfo built from this builder shares the
         * builder's single stubs map.
         */
        public SdkInfo build() {
            return new SdkInfo(this);
        }
    }
}
