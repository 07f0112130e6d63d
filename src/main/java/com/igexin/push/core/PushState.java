/*
 * Global mutable state for the push core, held as public static fields. It covers contexts and
 * package, identities and tokens, file paths, connection and network flags, counters and
 * timestamps, send and report tallies, and maps of pending messages, notification ids and feedback
 * records. PushContext.init fills the context, the paths and several strings, and other classes
 * read and write the rest directly.
 */
package com.igexin.push.core;

import android.content.Context;

import com.igexin.push.extension.mod.PushTaskBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PushState {

    public static Context context;
    public static Context appContext;
    /**
     * Set together with context by PushContext.init from the application context.
     */
    public static String packageName;

    /**
     * cid and clientId hold the same id; setCid assigns both so they stay in step.
     */
    public static long cid;
    public static String clientId;
    public static String binding;
    public static String appId;
    public static String appKey;
    public static String appName;
    public static String authToken;
    public static String bindToken;
    public static String sessionToken;
    public static String deviceId;
    public static String deviceSalt;
    public static String deviceToken;
    public static String deviceBrand;
    public static String deviceNumber;
    public static String hardwareId;
    public static String cipherKey;
    public static String cryptoKey;
    public static byte[] encryptionKey;
    public static String keySeed;
    /**
     * Filled by PushContext.init from the bytes of a fixed string.
     */
    public static byte[] xorMask;
    public static String rawInfo;
    public static String identifier;
    public static String storedValue;
    public static String recordHeader;
    public static String recordId;
    public static String region;
    public static String serial;
    public static String userId;
    public static String reportId;
    public static String sessionSuffix;
    public static String extraTag;
    public static String urlSuffix;
    public static String messagePrefix;
    public static String logName;
    public static String startExtra;
    public static String cacheContent;
    public static String cachedValue;
    /**
     * These paths are built by PushContext.init by appending fixed names to the app's files
     * directory.
     */
    public static String cacheFilePath;
    public static String storeFilePath;
    public static String customServiceFile;
    public static String imageCacheDir;

    public static String alias;
    public static String aliasBackup;
    public static String aliasTagPrimary;
    public static String aliasTagSecondary;
    public static String subAlias;
    public static String subAliasPrimary;
    public static String subTag;
    public static String pushGroup;
    public static String groupTag;

    /**
     * pushSwitch, pushEnabled, connectAllowed and pendingConnect start true; every other boolean
     * here starts false.
     */
    public static boolean pushSwitch = true;
    public static boolean enabledFlag;
    public static int priority;
    public static int retryCount;
    public static long pendingCount;
    public static long counter;
    public static long sequence;
    public static long syncCounter;
    public static long syncTimestamp;
    public static long delayDeadline;
    public static long lastBiUploadTime;
    public static long syncVersion;
    public static long bindTime;

    public static boolean pushEnabled = true;
    public static boolean connectAllowed = true;
    public static boolean pendingConnect = true;
    public static boolean reconnectBlocked;
    public static boolean reconnectRequested;
    public static boolean networkAvailable;
    public static boolean networkConnected;
    public static boolean connectedFlag;
    /**
     * Set by EventDispatcher on connect or heartbeat, and cleared on close and by
     * CoreManager.reset.
     */
    public static boolean isOnline;
    /**
     * Set to true by CoreManager.start; PushController.isRunning reports this value.
     */
    public static boolean coreStarted;
    public static boolean paused;
    public static boolean loginPending;
    public static boolean connectivityTaskAdded;
    public static boolean networkCheckTaskAdded;
    /**
     * Atomic, so other threads see the ready mark that CoreManager.init sets once the task
     * scheduler has started.
     */
    public static final AtomicBoolean taskReady = new AtomicBoolean();
    public static long reconnectInterval;
    public static long lastTimestamp;
    public static long lastLoginAttempt;
    public static long lastHeartbeatTime;
    public static int retryCounter;
    public static int restartCount;
    public static int screenState;
    public static int wifiState;

    public static boolean logEnabled;
    public static long logExpireTime;
    public static long lastSaveTime;

    public static String sendDate;
    public static int sendCount;
    public static long lastSendTime;
    public static int reportCount;
    public static long lastReportTime;
    public static String lastReportedValue;
    public static String currentReportValue;

    /**
     * These map references are final, so the maps are never replaced; only their contents change.
     */
    public static final Map<String, PushTaskBean> pendingMessages = new HashMap<String, PushTaskBean>();
    public static final Map<String, Integer> notificationIdMap = new HashMap<String, Integer>();

    public static int feedbackCount;
    public static final Map<String, Long> feedbackRecords = new HashMap<String, Long>();
    public static String feedbackExpectedValue;
    public static String feedbackReplacementValue;

    public static void setCid(long value) {
        cid = value;
        // String.valueOf gives the decimal form; for example, 42 becomes "42".
        clientId = String.valueOf(value);
    }
}
