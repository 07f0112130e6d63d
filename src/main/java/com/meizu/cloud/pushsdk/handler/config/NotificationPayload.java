/*
 * Holds four notification strings that are built through the nested Builder and turned into a JSON
 * string by toJson. Builder setters store values and return the builder so calls can chain. build
 * passes the builder to the constructor, which reads each field back through the static getters
 * and replaces null or empty values with "". A payload made with the no-argument constructor keeps
 * all four fields null.
 */
package com.meizu.cloud.pushsdk.handler.config;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

public class NotificationPayload {

    private String title;
    private String body;
    private String iconUrl;
    private String sound;

    public NotificationPayload() {
    }

    public NotificationPayload(Builder builder) {
        // TextUtils.isEmpty is true for both null and "", so a builder field that was never set
        // ends up as "" here rather than null.
        title = TextUtils.isEmpty(builder.getTitle(builder)) ? "" : builder.getTitle(builder);
        body = TextUtils.isEmpty(builder.getBody(builder)) ? "" : builder.getBody(builder);
        iconUrl = TextUtils.isEmpty(builder.getIconUrl(builder)) ? "" : builder.getIconUrl(builder);
        sound = TextUtils.isEmpty(builder.getSound(builder)) ? "" : builder.getSound(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Adds the four fields under fixed keys to a TrackerPayload and returns its string form.
     * Values are passed as they stand, so a payload from the no-argument constructor passes nulls.
     */
    public String toJson() {
        com.meizu.cloud.pushsdk.d.a.TrackerPayload json = new com.meizu.cloud.pushsdk.d.a.TrackerPayload();
        json.add(H4c5f673a._se_v1("").intern(), title);
        json.add(H4c5f673a._se_v1("").intern(), body);
        json.add(H4c5f673a._se_v1("").intern(), iconUrl);
        json.add(H4c5f673a._se_v1("").intern(), sound);
        return json.toString();
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSound() {
        return sound;
    }

    public static class Builder {

        private String title;
        private String body;
        private String iconUrl;
        private String sound;

        public Builder() {
        }

        /**
         * These accessors are static and take the builder explicitly; the payload constructor
         * calls them through an instance reference, which Java allows for static methods.
         */
        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static String getBody(Builder builder) {
            return builder.body;
        }

        public static String getIconUrl(Builder builder) {
            return builder.iconUrl;
        }

        public static String getSound(Builder builder) {
            return builder.sound;
        }

        /**
         * Each setter overwrites its field and returns this, as in
         * newBuilder().setTitle("a").setBody("b").build().
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setSound(String sound) {
            this.sound = sound;
            return this;
        }

        public Builder setTaskId(String taskId) {
            this.title = taskId;
            return this;
        }

        public Builder setSeqId(String seqId) {
            this.body = seqId;
            return this;
        }

        public Builder setPushTimestamp(String pushTimestamp) {
            this.iconUrl = pushTimestamp;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.sound = deviceId;
            return this;
        }

        /**
         * build can be called more than once, and each call makes a new payload from the builder's
         * current values.
         */
        public NotificationPayload build() {
            return new NotificationPayload(this);
        }
    }

}
