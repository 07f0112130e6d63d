/*
 * Immutable parameters for one DimManager lookup, assembled with the nested Builder and copied
 * field by field when build runs.
 */
package com.getui.gtc.dim;

public final class DimRequest {
    public final String key;
    /**
     * When true, DimManager falls back to an expired cached value if the probe gives nothing.
     */
    public final boolean useExpiredCacheForReserve;
    /**
     * Milliseconds a RAM-cached value stays valid; a negative value means it never expires.
     */
    public final long ramCacheValidTime;
    public final long storageCacheValidTime;
    public final AllowSysCall allowSysCall;

    private DimRequest(Builder builder) {
        this.key = builder.key;
        this.useExpiredCacheForReserve = builder.useExpiredCacheForReserve;
        this.ramCacheValidTime = builder.ramCacheValidTime;
        this.storageCacheValidTime = builder.storageCacheValidTime;
        this.allowSysCall = builder.allowSysCall;
    }

    public static final class Builder {
        private String key;
        private boolean useExpiredCacheForReserve;
        /**
         * Both windows default to -1, so a request built without them accepts a cached value of
         * any age.
         */
        private long ramCacheValidTime = -1;
        private long storageCacheValidTime = -1;
        /**
         * Null by default, which keeps DimManager from probing the system.
         */
        private AllowSysCall allowSysCall;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder useExpiredCacheForReserve(boolean use) {
            this.useExpiredCacheForReserve = use;
            return this;
        }

        public Builder ramCacheValidTime(long millis) {
            this.ramCacheValidTime = millis;
            return this;
        }

        public Builder storageCacheValidTime(long millis) {
            this.storageCacheValidTime = millis;
            return this;
        }

        public Builder allowSysCall(AllowSysCall allowSysCall) {
            this.allowSysCall = allowSysCall;
            return this;
        }

        /**
         * Nothing is validated here; a key left null makes DimManager.get throw
         * NullPointerException at its ConcurrentHashMap lookups.
         */
        public DimRequest build() {
            return new DimRequest(this);
        }
    }
}
