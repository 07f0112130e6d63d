/*
 * Holds shared timing and mode constants. Each of the three durations is one hour in milliseconds
 * (3,600,000); PRIMARY equals WIFI (0) and BACKUP equals MOBILE (1).
 */
package com.igexin.push.xfr;

public final class TimeConfig {
    public static final long TIMEOUT = 60L * 60L * 1000L;
    public static final long INTERVAL = TIMEOUT;
    public static final long CACHE_LIFETIME = TIMEOUT;

    private TimeConfig() {
    }

    public static final class ConnMode {
        public static final int WIFI = 0;
        public static final int MOBILE = 1;
        public static final int PRIMARY = WIFI;
        public static final int BACKUP = MOBILE;
    }

    /**
     * Referenced as TimeConfig.XfrState. The top-level XfrState class in this package is a
     * separate type.
     */
    public static final class XfrState {
        public static final int READY = 0;
        public static final int LOCKED = 1;
    }
}
