/*
 * Holds an SDK's credentials, endpoint settings and cache duration, built through the nested
 * Builder or rebuilt from a Parcel. writeToParcel and the Parcel constructor handle the same seven
 * strings and one long in the same order, so the two must change together. The listener is not
 * written to the Parcel, so a copy rebuilt from one has a null listener. The Builder supplies a
 * default apiPath and a 12-hour cacheDuration and has no region setter, so region gets a value
 * only through setRegion or a Parcel.
 */
package com.getui.gtc.dyc.config;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.request.ConfigListener;

public class SdkConfig implements Parcelable {
    public static final String CONFIG_FILE_NAME = "sdkconfig";
    /**
     * Android uses CREATOR to rebuild instances through the Parcel constructor and to size arrays
     * when unparceling several at once.
     */
    public static final Creator<SdkConfig> CREATOR = new Creator<SdkConfig>() {
        @Override
        public SdkConfig createFromParcel(Parcel parcel) {
            return new SdkConfig(parcel);
        }

        @Override
        public SdkConfig[] newArray(int size) {
            return new SdkConfig[size];
        }
    };
    private String appId;
    private String appKey;
    private String appSecret;
    private String domain;
    private String region;
    private String apiHost;
    private String apiPath;
    /**
     * Milliseconds, judging by the Builder default of 12 * 60 * 60 * 1000 = 43,200,000.
     */
    private long cacheDuration;
    private ConfigListener listener;

    /**
     * Reads must follow writeToParcel's order exactly: domain before apiHost, and apiHost before
     * region; swapping any two would shift values into the wrong fields.
     */
    public SdkConfig(Parcel parcel) {
        appId = parcel.readString();
        appKey = parcel.readString();
        appSecret = parcel.readString();
        domain = parcel.readString();
        apiHost = parcel.readString();
        region = parcel.readString();
        apiPath = parcel.readString();
        cacheDuration = parcel.readLong();
    }

    /**
     * Private, so outside code gets instances only from Builder.build() or from a Parcel.
     */
    private SdkConfig(Builder builder) {
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.appSecret = builder.appSecret;
        this.apiPath = builder.apiPath;
        this.apiHost = builder.apiHost;
        this.domain = builder.domain;
        this.cacheDuration = builder.cacheDuration;
        this.listener = builder.listener;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getApiPath() {
        return apiPath;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    public String getApiHost() {
        return apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public void setCacheDuration(long cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    public ConfigListener getListener() {
        return listener;
    }

    public void setListener(ConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(appId);
        parcel.writeString(appKey);
        parcel.writeString(appSecret);
        parcel.writeString(domain);
        parcel.writeString(apiHost);
        parcel.writeString(region);
        parcel.writeString(apiPath);
        parcel.writeLong(cacheDuration);
    }

    public static class Builder {
        private String appId;
        private String appKey;
        private String appSecret;
        private String apiHost;
        /**
         * apiPath starts with a non-null default, while the other strings start as null.
         */
        private String apiPath = H4c5f673a._se_v1("").intern();
        private String domain;
        // 12 hours
        private long cacheDuration = 12 * 60 * 60 * 1000L;
        private ConfigListener listener;

        /**
         * Each with* method returns this so calls can chain, for example new
         * Builder().withAppId(a).withDomain(d).build().
         */
        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder withAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder withApiHost(String apiHost) {
            this.apiHost = apiHost;
            return this;
        }

        public Builder withApiPath(String apiPath) {
            this.apiPath = apiPath;
            return this;
        }

        public Builder withDomain(String domain) {
            this.domain = domain;
            return this;
        }

        /**
         * No bounds check is done; a zero or negative duration is stored as given.
         */
        public Builder withCacheDuration(long cacheDuration) {
            this.cacheDuration = cacheDuration;
            return this;
        }

        public Builder withListener(ConfigListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * build() does no validation; required fields are checked later, for example by
         * ConfigFacade.getConfig, which returns null when the app id is empty.
         */
        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
