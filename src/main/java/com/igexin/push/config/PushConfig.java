/*
 * Process-wide push settings kept as public static fields with defaults. Other code reads them
 * directly, and the save tasks persist heartbeatInterval and socketTimeout.
 */
package com.igexin.push.config;

public class PushConfig {
    /**
     * The instance holds no state of its own, since every setting is static.
     */
    private static final PushConfig INSTANCE = new PushConfig();

    public static PushConfig getInstance() {
        return INSTANCE;
    }

    public static int appListMode;
    public static String blockedLookups = "";
    public static String blockedPackages = "";
    public static String brandNames = "";
    public static String deviceRules = "";
    public static long expireTime;
    public static String keywordList = "";
    public static int maxPayloadKb = 100;
    public static int packetSizeThreshold = 1024;
    public static String prefixList = "";
    public static boolean saveEnabled = true;
    public static String sdkRangeRules = "";
    public static int sendTimeout;
    public static int silentDuration;
    public static int silentStartHour;
    /**
     * CoreCache.purge removes task records whose count reaches this value minus one, so with the
     * default of 3 a record is removed at count 2.
     */
    public static int maxResendCount = 3;
    public static long pollInterval;
    public static boolean sendMessageEnabled = true;
    public static boolean uriFeedbackEnabled = true;
    public static boolean silentTimeEnabled = true;
    public static boolean socketTimeoutEnabled = true;
    public static int socketTimeout;
    public static boolean extraMessageEnabled = true;
    public static boolean heartbeatEnabled = true;
    public static int heartbeatInterval;
    public static boolean feedbackActionEnabled = true;
}
