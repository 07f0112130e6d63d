/*
 * Keeps the push client's identity and settings in a SQLite table of numbered rows and mirrors
 * them in static PushState fields. At startup loadAll first restores the cipher key through
 * loadConfig, then reads every row, decrypting the blob-typed keys. It then fills gaps from
 * FileCache, generates missing ids and, when pendingWrite is set, writes the core values back.
 * Most setters change PushState at once and queue a DbTask on TaskScheduler that writes the row
 * later, so memory is ahead of the database until the task runs. saveAll instead writes a fixed
 * set of values right away on the database it is given.
 */
package com.igexin.push.core.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.base.core.crypto.ByteCipher;
import com.igexin.logging.LogHelper;
import com.igexin.b.a.d.TaskScheduler;
import com.igexin.base.util.HashUtils;
import com.igexin.push.cache.expire.NetworkCheckTask;
import com.igexin.push.cache.expire.PollingTask;
import com.igexin.push.codec.ConnectionState;
import com.igexin.push.core.PushContext;
import com.igexin.push.core.PushState;
import com.igexin.push.task.DbTask;
import com.igexin.push.util.NativeCryptoUtils;
import com.igexin.push.util.DeviceHelper;
import com.igexin.push.util.FileCache;

import java.util.Random;
import java.util.UUID;

/**
 * Implements DbCallback, so loadAll, saveAll and flushPending are driven by the database layer.
 * Every queued DbTask body writes through the database handle that the task provides when it runs,
 * not through a handle held by this class.
 */
public class ConfigStore implements DbCallback {

    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread can see a
     * partly built instance.
     */
    private static volatile ConfigStore instance;
    public static final String LOG_PREFIX = "";

    /**
     * These ints are row ids in the settings table. Rows already on disk are found by these
     * numbers, so changing one orphans its stored value. Ids written through saveBytes must also
     * be in the blob list inside loadAll, or they are read back as strings.
     */
    private static final int KEY_COUNTER_N = 6;
    private static final int KEY_APP_KEY = 2;
    private static final int KEY_DEVICE_SALT = 14;
    private static final int KEY_PRIORITY_Z = 18;
    private static final int KEY_BINDING = 20;
    private static final int KEY_CIPHER_KEY = 25;
    private static final int KEY_TIMESTAMP_S = 32;
    private static final int KEY_TIMESTAMP_O = 8;
    private static final int KEY_COUNTER_R = 12;
    private static final int KEY_QUOTA_Q = 11;
    private static final int KEY_ALIAS_E = 19;
    private static final int KEY_BIND_TIME = 21;
    private static final int KEY_SUB_TAG = 22;
    private static final int KEY_ALIAS_BACKUP = 23;
    private static final int KEY_NAME_X = 17;
    private static final int KEY_RETRY_COUNT = 47;
    private static final int KEY_GROUP_HASH = 48;
    private static final int KEY_GROUP_G = 46;
    private static final int KEY_ENABLED_U = 15;
    private static final int KEY_VERSION_V = 16;
    private static final int KEY_DEBUG_FLAG = 40;
    private static final int KEY_ALIAS_TAG_PRIMARY = 30;
    private static final int KEY_ALIAS_TAG_SECONDARY = 31;
    private static final int KEY_BIND_TOKEN = 52;
    private static final int KEY_ALIAS_TAG_2 = 50;
    private static final int KEY_SESSION_TOKEN = 51;
    private static final int KEY_DEVICE_ID = 3;
    private static final int KEY_CID = 1;
    private static final int KEY_SWITCH = 4;
    private static final int KEY_AUTH_TOKEN = 13;
    private static final int KEY_ALIAS_AS = 49;
    private static final int KEY_LOG_SWITCH = 53;
    private static final int KEY_SEND_DATE = 54;
    private static final int KEY_SEND_COUNT = 55;
    private static final int KEY_REPORT_COUNT = 56;
    private static final int KEY_REPORT_TIME = 57;
    private static final int KEY_REPORTED_VALUE = 58;
    /**
     * restoreConfig sets this flag. The final block of loadAll checks it, clears it and rewrites
     * the core rows once.
     */
    public boolean pendingWrite;

    private ConfigStore() {
    }

    /**
     * The unlocked null check keeps later calls cheap. The second check inside the lock stops two
     * threads that both saw null from each building an instance.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the string as given, with no encryption, so it must be read back with readString and
     * not readBytes.
     */
    public static void saveString(SQLiteDatabase db, int id, String value) {
        insertString(db, id, value);
    }

    /**
     * SQLiteDatabase.replace inserts the row, or swaps out an existing row that conflicts on a
     * unique column. The bytes are stored as passed in, so callers encrypt before calling.
     */
    public static void saveBytes(SQLiteDatabase db, int id, byte[] data) {
        ContentValues cv = new ContentValues();
        cv.put(H4c5f673a._se_v1("").intern(), Integer.valueOf(id));
        cv.put(H4c5f673a._se_v1("").intern(), data);
        db.replace(H4c5f673a._se_v1("").intern(), null, cv);
    }

    /**
     * Sets the app key only when none is held yet, so an existing key survives. cid and clientId
     * are always replaced. The result is whether syncAll managed to queue its write task.
     */
    private boolean storeCredentials(String clientId, String appKey, long cid) {
        PushState.cid = cid;
        if (TextUtils.isEmpty(PushState.appKey)) {
            PushState.appKey = appKey;
        }
        PushState.clientId = clientId;
        return syncAll();
    }

    /**
     * Decrypts with PushState.cipherKey, so loadConfig must have run first or the key is wrong or
     * null. A missing row returns null, and so does any exception (a query error or a failed
     * decrypt), because the catch is empty.
     */
    public static byte[] readBytes(SQLiteDatabase db, int id) {
        Cursor c = null;
        String col = H4c5f673a._se_v1("").intern();
        byte[] result = null;
        try {
            // The selection is the looked-up prefix with the numeric id appended, so only the row
            // for that id is matched.
            c = db.query(H4c5f673a._se_v1("").intern(), new String[]{col}, H4c5f673a._se_v1("").intern() + id, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                result = ByteCipher.decrypt(c.getBlob(c.getColumnIndex(col)), PushState.cipherKey);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Same lookup as readBytes but returns the column as plain text with no decryption. A missing
     * row or any exception returns null.
     */
    public static String readString(SQLiteDatabase db, int id) {
        Cursor c = null;
        String col = H4c5f673a._se_v1("").intern();
        String result = null;
        try {
            c = db.query(H4c5f673a._se_v1("").intern(), new String[]{col}, H4c5f673a._se_v1("").intern() + id, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                result = c.getString(c.getColumnIndex(col));
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    private static void insertString(SQLiteDatabase db, int id, String value) {
        ContentValues cv = new ContentValues();
        cv.put(H4c5f673a._se_v1("").intern(), Integer.valueOf(id));
        cv.put(H4c5f673a._se_v1("").intern(), value);
        db.replace(H4c5f673a._se_v1("").intern(), null, cv);
    }

    /**
     * Restores the key used for every blob row. The stored key row is decrypted with a hash of the
     * package name. If that row is missing or any step throws, the key falls back to a hash of the
     * hardware id, or of a fixed looked-up string when there is no hardware id. cryptoKey ends up
     * holding the same value.
     */
    public static void loadConfig(SQLiteDatabase db) {
        Cursor c = null;
        String col = H4c5f673a._se_v1("").intern();
        try {
            c = db.query(H4c5f673a._se_v1("").intern(), new String[]{col}, H4c5f673a._se_v1("").intern(), new String[]{H4c5f673a._se_v1("").intern()}, null, null, null);
            if (c != null && c.moveToFirst()) {
                byte[] raw = c.getBlob(c.getColumnIndex(col));
                PushState.cipherKey = new String(ByteCipher.decrypt(raw, HashUtils.hash(PushContext.context.getPackageName())));
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Reached when no key row was read or decryption threw, so cipherKey is never left null
        // after this method.
        if (PushState.cipherKey == null) {
            PushState.cipherKey = HashUtils.hash(PushState.hardwareId == null ? H4c5f673a._se_v1("").intern() : PushState.hardwareId);
        }
        PushState.cryptoKey = PushState.cipherKey;
        LogHelper.log(LOG_PREFIX + H4c5f673a._se_v1("").intern());
    }

    /**
     * Sets pendingWrite before loading, so the next loadAll rewrites the core rows. It then loads
     * only cid, the binding, the device id, the app key, the group, the group tag and the session
     * token. A stored value equal to the looked-up sentinel string becomes null, or 0 for cid.
     */
    private void restoreConfig(SQLiteDatabase db) {
        pendingWrite = true;
        loadConfig(db);
        byte[] raw = readBytes(db, KEY_CID);
        String empty = H4c5f673a._se_v1("").intern();
        if (raw != null) {
            try {
                String s = new String(raw);
                // A value that does not parse as a long leaves PushState.cid unchanged, because
                // the exception is swallowed.
                PushState.cid = s.equals(empty) ? 0L : Long.parseLong(s);
            } catch (Exception e) {
            }
            LogHelper.log(LOG_PREFIX + H4c5f673a._se_v1("").intern() + PushState.cid);
        }
        byte[] xRaw = readBytes(db, KEY_BINDING);
        if (xRaw != null) {
            String s = new String(xRaw);
            // One stored row feeds both binding and clientId, so the two start out equal.
            PushState.binding = s.equals(empty) ? null : s;
            PushState.clientId = s.equals(empty) ? null : s;
            LogHelper.log(LOG_PREFIX + H4c5f673a._se_v1("").intern() + PushState.clientId);
        }
        String val = readString(db, KEY_DEVICE_ID);
        // TextUtils.isEmpty is true for null and for zero-length text, so a missing row leaves the
        // field unchanged instead of clearing it.
        if (!TextUtils.isEmpty(val)) {
            PushState.deviceId = val.equals(empty) ? null : val;
        }
        String id = PushState.deviceId;
        val = readString(db, KEY_APP_KEY);
        if (!TextUtils.isEmpty(val)) {
            PushState.appKey = val.equals(empty) ? null : val;
        }
        val = readString(db, KEY_GROUP_G);
        if (!TextUtils.isEmpty(val)) {
            PushState.pushGroup = val.equals(empty) ? null : val;
        }
        val = readString(db, KEY_GROUP_HASH);
        if (!TextUtils.isEmpty(val)) {
            PushState.groupTag = val.equals(empty) ? null : val;
        }
        val = readString(db, KEY_SESSION_TOKEN);
        if (!TextUtils.isEmpty(val)) {
            PushState.sessionToken = val.equals(empty) ? null : val;
        }
    }

    /**
     * Builds PushState.deviceId. A hardware id longer than 8 characters is used as the middle
     * part. Otherwise, below Android O the part is a prefix plus the cached DeviceHelper string.
     * From O on it is a prefix plus a hash of 15 random digits, the app id and a random UUID. If
     * that throws, only random digits follow the prefix. The part is then wrapped between two
     * looked-up strings and the current epoch milliseconds are appended.
     */
    public static void generateId() {
        String part = PushState.hardwareId;
        if (TextUtils.isEmpty(part) || part.length() <= 8) {
            String prefixField = H4c5f673a._se_v1("").intern();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                part = prefixField + DeviceHelper.getCachedStringE();
            } else {
                try {
                    String padding = randomDigits();
                    String raw = padding + PushState.appId + UUID.randomUUID();
                    part = prefixField + HashUtils.hash(raw);
                } catch (Throwable r6) {
                    LogHelper.log(LOG_PREFIX + H4c5f673a._se_v1("").intern() + r6.toString());
                    part = prefixField + randomDigits();
                }
            }
        }
        PushState.deviceId = H4c5f673a._se_v1("").intern() + part + H4c5f673a._se_v1("").intern() + System.currentTimeMillis();
        // An id of 63 characters is kept whole. One of 64 or more is cut to its first 62
        // characters, so a 70-character id becomes 62.
        if (PushState.deviceId.length() >= 64) {
            try {
                PushState.deviceId = PushState.deviceId.substring(0, 62);
            } catch (Throwable r6) {
                LogHelper.log(LOG_PREFIX + H4c5f673a._se_v1("").intern() + r6.toString());
            }
        }
    }

    /**
     * Same sentinel-to-null mapping as the other load helpers. An absent or empty row leaves the
     * current app key in place.
     */
    private static void loadAppKey(SQLiteDatabase db) {
        String val = readString(db, KEY_APP_KEY);
        if (!TextUtils.isEmpty(val)) {
            PushState.appKey = val.equals(H4c5f673a._se_v1("").intern()) ? null : val;
        }
    }

    /**
     * Writes only when the value changed and returns false otherwise. The task reads
     * PushState.syncTimestamp when it runs, not when it is queued, so a later change made before
     * the task runs is what gets stored.
     */
    private boolean syncTimestamp(long ts) {
        if (ts != PushState.syncTimestamp) {
            PushState.syncTimestamp = ts;
            return TaskScheduler.getInstance().submit(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.saveString(database, KEY_TIMESTAMP_O, String.valueOf(PushState.syncTimestamp));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * Uses the platform default charset. A null source throws NullPointerException, which happens
     * inside the queued task when it is called from one.
     */
    public static byte[] toEncodedBytes(String source) {
        return NativeCryptoUtils.encryptBytes(source.getBytes());
    }

    /**
     * Saves the file config, then rewrites the cache file when the cached string is missing or 5
     * characters or fewer. The 5-character limit matches the app-key length checks in loadAll.
     */
    public static void refreshDeviceInfo() {
        FileCache.saveConfig();
        String s = FileCache.readCacheString();
        if (s == null || s.length() <= 5) {
            FileCache.writeCacheFile();
        }
    }

    private static void loadSessionToken(SQLiteDatabase db) {
        String val = readString(db, KEY_SESSION_TOKEN);
        if (!TextUtils.isEmpty(val)) {
            PushState.sessionToken = val.equals(H4c5f673a._se_v1("").intern()) ? null : val;
        }
    }

    /**
     * Unlike the other update methods, this returns true whenever the value changed, whether or
     * not the task was accepted.
     */
    private boolean updateSyncCounter(long r) {
        if (PushState.syncCounter != r) {
            PushState.syncCounter = r;
            TaskScheduler.getInstance().submit(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.saveString(database, KEY_COUNTER_R, String.valueOf(PushState.syncCounter));
                }
            }, false, true);
            return true;
        }
        return false;
    }

    /**
     * Writes with no comparison, so every call queues a task. The captured token is written, not
     * whatever PushState holds later.
     */
    private boolean setBindToken(String token) {
        PushState.bindToken = token;
        return TaskScheduler.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, KEY_BIND_TOKEN, token);
            }
        }, false, true);
    }

    /**
     * Takes two scheduler hops: this task calls resetIdentity, which clears the identity and then
     * queues syncAll as a second task.
     */
    private void scheduleFlush() {
        TaskScheduler.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance().resetIdentity();
            }
        }, false, true);
    }

    private static void loadPushGroup(SQLiteDatabase db) {
        String val = readString(db, KEY_GROUP_G);
        if (!TextUtils.isEmpty(val)) {
            PushState.pushGroup = val.equals(H4c5f673a._se_v1("").intern()) ? null : val;
        }
    }

    /**
     * Returns false when the version is unchanged. Otherwise it returns whether the write task was
     * accepted.
     */
    private boolean updateSyncVersion(long version) {
        if (PushState.syncVersion != version) {
            PushState.syncVersion = version;
            return TaskScheduler.getInstance().submit(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.saveString(database, KEY_VERSION_V, String.valueOf(PushState.syncVersion));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * Same encoding as toEncodedBytes, and a null input throws the same way.
     */
    private static byte[] encodeString(String src) {
        return NativeCryptoUtils.encryptBytes(src.getBytes());
    }

    /**
     * Same steps as refreshDeviceInfo.
     */
    private static void refreshDeviceInfoForced() {
        FileCache.saveConfig();
        String s = FileCache.readCacheString();
        if (s == null || s.length() <= 5) {
            FileCache.writeCacheFile();
        }
    }

    /**
     * Maps the sentinel string to null. An absent or empty row leaves groupTag unchanged.
     */
    private static void loadGroupTag(SQLiteDatabase db) {
        String val = readString(db, KEY_GROUP_HASH);
        if (!TextUtils.isEmpty(val)) {
            PushState.groupTag = val.equals(H4c5f673a._se_v1("").intern()) ? null : val;
        }
    }

    /**
     * The sequence goes into the KEY_TIMESTAMP_S row, which loadAll reads back into
     * PushState.sequence.
     */
    private boolean updateSequence(long seq) {
        if (PushState.sequence != seq) {
            PushState.sequence = seq;
            return TaskScheduler.getInstance().submit(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.getInstance();
                    ConfigStore.saveString(database, KEY_TIMESTAMP_S, String.valueOf(PushState.sequence));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * Null or empty aliases are rejected before any state changes. The alias is written as
     * encrypted bytes because KEY_ALIAS_E is in the blob list that loadAll decrypts.
     */
    private boolean updateAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return false;
        }
        PushState.alias = alias;
        return TaskScheduler.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveBytes(database, KEY_ALIAS_E, ConfigStore.toEncodedBytes(PushState.alias));
            }
        }, false, true);
    }

    /**
     * Returns exactly 15 characters, each a decimal digit from 0 to 9. The inner generator is
     * seeded from Math.abs of a random long. Random accepts any long seed, including the negative
     * result that Math.abs gives for Long.MIN_VALUE.
     */
    private static String randomDigits() {
        StringBuilder sb = new StringBuilder();
        long l = new Random().nextLong();
        Random r = new Random(Math.abs(l));
        for (int i = 0; i < 15; i++) {
            sb.append(r.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Maps the sentinel to null and leaves deviceId unchanged when the row is absent or empty.
     */
    private static void loadId(SQLiteDatabase db) {
        String val = readString(db, KEY_DEVICE_ID);
        if (!TextUtils.isEmpty(val)) {
            PushState.deviceId = val.equals(H4c5f673a._se_v1("").intern()) ? null : val;
        }
        String id = PushState.deviceId;
    }

    /**
     * Writes without a change check. The task reads PushState.sessionToken when it runs.
     */
    private boolean setSecondaryToken(String s) {
        PushState.sessionToken = s;
        return TaskScheduler.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, KEY_SESSION_TOKEN, PushState.sessionToken);
            }
        }, false, true);
    }

    /**
     * deviceId is cleared before generateId so a fresh id is always built. newId takes the new
     * value, so the queued write stores that id even if PushState changes before the task runs.
     * resetIdentity then zeroes cid, resets clientId and queues syncAll. Finally restartCount is
     * zeroed and NetworkCheckTask gets the current elapsed-realtime stamp.
     */
    private static void resetInstanceId() {
        String old = PushState.clientId;
        LogHelper.log(LOG_PREFIX + H4c5f673a._se_v1("").intern() + PushState.clientId);
        PushState.deviceId = null;
        generateId();
        ConfigStore inst = getInstance();
        String newId = PushState.deviceId;
        TaskScheduler.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, KEY_DEVICE_ID, newId);
            }
        }, false, true);
        getInstance().resetIdentity();
        PushState.restartCount = 0;
        NetworkCheckTask.getInstance().lastRealtime = SystemClock.elapsedRealtime();
    }

    /**
     * A value that does not parse leaves cid unchanged. The log line runs whenever a row was
     * found.
     */
    private static void loadCid(SQLiteDatabase db) {
        byte[] raw = readBytes(db, KEY_CID);
        if (raw != null) {
            try {
                String s = new String(raw);
                PushState.cid = s.equals("") ? 0L : Long.parseLong(s);
            } catch (Exception e) {
            }
            LogHelper.log(LOG_PREFIX + H4c5f673a._se_v1("").intern() + PushState.cid);
        }
    }

    /**
     * A null token throws NullPointerException on the comparison. A changed token returns true
     * whether or not the write task was accepted.
     */
    private boolean setAuthToken(String token) {
        if (!token.equals(PushState.authToken)) {
            PushState.authToken = token;
            TaskScheduler.getInstance().submit(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.saveString(database, KEY_AUTH_TOKEN, PushState.authToken);
                }
            }, false, true);
            return true;
        }
        return false;
    }

    /**
     * binding and clientId both come from the decrypted row, and the sentinel maps both to null.
     */
    private static void loadBindingKey(SQLiteDatabase db) {
        byte[] raw = readBytes(db, KEY_BINDING);
        if (raw != null) {
            String s = new String(raw);
            PushState.binding = s.equals(H4c5f673a._se_v1("").intern()) ? null : s;
            PushState.clientId = s.equals(H4c5f673a._se_v1("").intern()) ? null : s;
            LogHelper.log(LOG_PREFIX + H4c5f673a._se_v1("").intern() + PushState.clientId);
        }
    }

    /**
     * Only queues the row write. PushState.deviceId is not touched, so memory keeps its current
     * value.
     */
    private boolean storeDeviceId(String deviceId) {
        return TaskScheduler.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, KEY_DEVICE_ID, deviceId);
            }
        }, false, true);
    }

    /**
     * Reads every row into PushState, then repairs identity fields that are still missing.
     * loadConfig must come first because blob rows are decrypted with the cipher key it restores.
     * Gaps are then filled in order: cid from FileCache, clientId from FileCache or derived from
     * cid, a fresh device salt, the app key from cache and a generated device id. Each filled
     * value is persisted on the same database straight away.
     */
    @Override
    public final void loadAll(SQLiteDatabase db) {
        String empty = H4c5f673a._se_v1("").intern();
        loadConfig(db);
        Cursor c = null;
        try {
            // The projection lists the id column first and the value column second, so getInt(0)
            // and getBlob(1) or getString(1) depend on this order.
            c = db.query(
                    H4c5f673a._se_v1("").intern(),
                    new String[]{H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern()},
                    null, null, null, null,
                    H4c5f673a._se_v1("").intern());
            if (c != null) {
                while (c.moveToNext()) {
                    int type = c.getInt(0);
                    byte[] dataBytes = null;
                    String dataStr = null;
                    try {
                        // These ids are stored as blobs and decrypted with the cipher key. Every
                        // other id is read as text. An id left off this list that was written with
                        // saveBytes would come back as raw text, not decrypted bytes.
                        if (type == KEY_CID || type == KEY_DEVICE_SALT || type == KEY_ALIAS_E
                                || type == KEY_BINDING || type == KEY_CIPHER_KEY || type == KEY_SUB_TAG
                                || type == KEY_ALIAS_BACKUP || type == KEY_ALIAS_TAG_SECONDARY
                                || type == KEY_ALIAS_TAG_PRIMARY || type == KEY_ALIAS_AS || type == KEY_ALIAS_TAG_2) {
                            dataBytes = c.getBlob(1);
                            if (dataBytes != null) {
                                dataBytes = ByteCipher.decrypt(dataBytes, PushState.cipherKey);
                            }
                        } else {
                            dataStr = c.getString(1);
                        }
                    } catch (Throwable t) {
                        LogHelper.log(LOG_PREFIX + H4c5f673a._se_v1("").intern() + t.toString());
                        continue;
                    }
                    // A null blob or null text means no usable value, so the row is skipped and
                    // its PushState field keeps its current value.
                    if (dataBytes == null && dataStr == null) {
                        continue;
                    }
                    switch (type) {
                        case KEY_CID: {
                            String s = new String(dataBytes);
                            try {
                                // Unlike the text counters below, this parse is guarded, so bad
                                // text sets cid to 0 and does not abort the loop.
                                PushState.cid = s.equals(empty) ? 0L : Long.parseLong(s);
                            } catch (Exception e) {
                                PushState.cid = 0L;
                            }
                            long cid2 = PushState.cid;
                            break;
                        }
                        case KEY_APP_KEY:
                            PushState.appKey = dataStr.equals(empty) ? null : dataStr;
                            break;
                        case KEY_DEVICE_ID:
                            PushState.deviceId = dataStr.equals(empty) ? null : dataStr;
                            break;
                        case KEY_ENABLED_U:
                            if (!dataStr.equals(empty)) {
                                PushState.enabledFlag = Boolean.parseBoolean(dataStr);
                                boolean b = PushState.pushSwitch;
                            }
                            break;
                        case KEY_ALIAS_E: {
                            String s = new String(dataBytes);
                            PushState.alias = s.equals(empty) ? null : s;
                            break;
                        }
                        case KEY_QUOTA_Q:
                            // The plain-text counters parse without a guard. A
                            // NumberFormatException reaches the outer catch, which ends the loop,
                            // so the rows after it are not loaded.
                            PushState.pendingCount = dataStr.equals(empty) ? 0L : Long.parseLong(dataStr);
                            break;
                        case KEY_COUNTER_R:
                            PushState.syncCounter = dataStr.equals(empty) ? 0L : Long.parseLong(dataStr);
                            break;
                        case KEY_DEVICE_SALT:
                            PushState.deviceSalt = new String(dataBytes);
                            break;
                        case KEY_COUNTER_N:
                            PushState.counter = dataStr.equals(empty) ? 0L : Long.parseLong(dataStr);
                            break;
                        case KEY_TIMESTAMP_S:
                            PushState.sequence = dataStr.equals(empty) ? 0L : Long.parseLong(dataStr);
                            break;
                        case KEY_ALIAS_TAG_PRIMARY: {
                            String s = new String(dataBytes);
                            PushState.aliasTagPrimary = s.equals(empty) ? null : s;
                            LogHelper.log(LOG_PREFIX + H4c5f673a._se_v1("").intern() + PushState.aliasTagPrimary);
                            break;
                        }
                        case KEY_BINDING: {
                            String s = new String(dataBytes);
                            PushState.binding = s.equals(empty) ? null : s;
                            PushState.clientId = s.equals(empty) ? null : s;
                            break;
                        }
                        case KEY_ALIAS_TAG_SECONDARY: {
                            String s = new String(dataBytes);
                            PushState.aliasTagSecondary = s.equals(empty) ? null : s;
                            LogHelper.log(LOG_PREFIX + H4c5f673a._se_v1("").intern() + PushState.aliasTagSecondary);
                            break;
                        }
                        case KEY_SUB_TAG: {
                            String s = new String(dataBytes);
                            PushState.subTag = s.equals(empty) ? null : s;
                            LogHelper.log(LOG_PREFIX + H4c5f673a._se_v1("").intern() + PushState.subTag);
                            break;
                        }
                        // The cipher-key row is read by loadConfig before the loop, so it is
                        // ignored here.
                        case KEY_CIPHER_KEY:
                            break;
                        case KEY_ALIAS_AS: {
                            String s = new String(dataBytes);
                            PushState.subAlias = s.equals(empty) ? null : s;
                            LogHelper.log(LOG_PREFIX + H4c5f673a._se_v1("").intern() + PushState.subAlias);
                            break;
                        }
                        case KEY_NAME_X:
                            PushState.deviceToken = dataStr.equals(empty) ? null : dataStr;
                            break;
                        case KEY_ALIAS_BACKUP: {
                            String s = new String(dataBytes);
                            PushState.aliasBackup = s.equals(empty) ? null : s;
                            LogHelper.log(LOG_PREFIX + H4c5f673a._se_v1("").intern() + PushState.aliasBackup);
                            break;
                        }
                        case KEY_PRIORITY_Z:
                            PushState.priority = dataStr.equals(empty) ? 0 : Integer.parseInt(dataStr);
                            break;
                        case KEY_TIMESTAMP_O:
                            PushState.syncTimestamp = dataStr.equals(empty) ? 0L : Long.parseLong(dataStr);
                            break;
                        case KEY_SWITCH:
                            // The sentinel string means on. Any other text is parsed, so for
                            // example "false" turns the switch off.
                            PushState.pushSwitch = dataStr.equals(empty) || Boolean.parseBoolean(dataStr);
                            break;
                        case KEY_GROUP_G:
                            PushState.pushGroup = dataStr.equals(empty) ? null : dataStr;
                            break;
                        case KEY_VERSION_V:
                            PushState.syncVersion = dataStr.equals(empty) ? 0L : Long.parseLong(dataStr);
                            break;
                        case KEY_RETRY_COUNT:
                            PushState.retryCount = dataStr.equals(empty) ? 0 : Integer.parseInt(dataStr);
                            break;
                        case KEY_BIND_TIME:
                            PushState.bindTime = dataStr.equals(empty) ? 0L : Long.parseLong(dataStr);
                            break;
                        case KEY_GROUP_HASH:
                            PushState.groupTag = dataStr.equals(empty) ? null : dataStr;
                            break;
                        case KEY_ALIAS_TAG_2: {
                            String s = new String(dataBytes);
                            PushState.subAliasPrimary = s.equals(empty) ? null : s;
                            LogHelper.log(LOG_PREFIX + H4c5f673a._se_v1("").intern() + PushState.subAliasPrimary);
                            break;
                        }
                        case KEY_BIND_TOKEN:
                            PushState.bindToken = dataStr.equals(empty) ? null : dataStr;
                            break;
                        case KEY_SESSION_TOKEN:
                            PushState.sessionToken = dataStr.equals(empty) ? null : dataStr;
                            break;
                        case KEY_DEBUG_FLAG:
                            // Besides storing the flag, a true value also registers the polling
                            // task, so loading the row has a side effect.
                            boolean active = !dataStr.equals(empty) && Boolean.parseBoolean(dataStr);
                            ConnectionState.instance.getInstance().connected = active;
                            LogHelper.log(H4c5f673a._se_v1("").intern() + active);
                            if (active) {
                                PollingTask.InstanceHolder.getInstance().register();
                            }
                            break;
                        case KEY_AUTH_TOKEN:
                            PushState.authToken = dataStr.equals(empty) ? null : dataStr;
                            break;
                    }
                }
            }
        } catch (Exception ex) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // cid is still 0 when no row held it or parsing failed. The stored FileCache value is used
        // when it is non-zero and is written back so the next load finds it.
        if (PushState.cid == 0L) {
            long stored = FileCache.readStoredTime();
            if (stored != 0L) {
                PushState.cid = stored;
                saveBytes(db, KEY_CID, NativeCryptoUtils.encryptBytes(
                        String.valueOf(PushState.cid).getBytes()));
            }
        }
        String encoded;
        // clientId is still null when no binding row was loaded. The FileCache value becomes both
        // binding and clientId and is persisted.
        if (PushState.clientId == null) {
            encoded = FileCache.readStoredValue();
            if (encoded != null) {
                PushState.binding = encoded;
                PushState.clientId = encoded;
                saveBytes(db, KEY_BINDING, NativeCryptoUtils.encryptBytes(encoded.getBytes()));
            }
        }
        // With no clientId but a known cid, binding is set from a hash of the cid.
        // PushState.setCid is then called, and whatever clientId holds afterwards is persisted.
        if (PushState.clientId == null && PushState.cid != 0L) {
            PushState.binding = HashUtils.hash(String.valueOf(PushState.cid));
            PushState.setCid(PushState.cid);
            saveBytes(db, KEY_BINDING, NativeCryptoUtils.encryptBytes(PushState.clientId.getBytes()));
        }
        String compare = PushState.clientId;
        // needsReset ends up false only when clientId differs from the looked-up string and is
        // either null or matches the looked-up pattern. It stays true when clientId equals that
        // string, or is non-null and fails the pattern.
        boolean needsReset = true;
        if (!H4c5f673a._se_v1("").intern().equals(compare)) {
            compare = PushState.clientId;
            if (compare == null || compare.matches(H4c5f673a._se_v1("").intern())) {
                needsReset = false;
            }
        }
        // With a known cid, setCid rebuilds the client id and queues its write, and binding copies
        // the result. Without a cid the identity is cleared: binding becomes null, clientId the
        // sentinel and cid 0.
        if (needsReset) {
            if (PushState.cid != 0L) {
                getInstance().setCid(PushState.cid);
                PushState.binding = PushState.clientId;
                FileCache.storeEncodedX();
            } else {
                PushState.binding = null;
                PushState.clientId = empty;
                PushState.cid = 0L;
            }
        }
        // A missing salt, or one equal to the sentinel, is replaced with a freshly generated one
        // and persisted, so later reads always find a salt.
        if (TextUtils.isEmpty(PushState.deviceSalt) || empty.equals(PushState.deviceSalt)) {
            PushState.deviceSalt = HashUtils.generate();
            saveBytes(db, KEY_DEVICE_SALT,
                    NativeCryptoUtils.encryptBytes(PushState.deviceSalt.getBytes()));
        }
        String cacheVal = FileCache.readCacheString();
        // The cached app key is taken only when none was loaded and it is longer than 5
        // characters. A 5-character cache value is ignored.
        if (PushState.appKey == null && cacheVal != null && cacheVal.length() > 5) {
            PushState.appKey = cacheVal;
            insertString(db, KEY_APP_KEY, PushState.appKey);
        }
        // When no device id row was loaded, a new id is generated and written in plain text under
        // KEY_DEVICE_ID.
        if (PushState.deviceId == null) {
            generateId();
            insertString(db, KEY_DEVICE_ID, PushState.deviceId);
        }
        // Runs only after restoreConfig set the flag. Clearing it first makes the rewrite happen
        // once. Each value is written only when present: the cipher key encrypted with the
        // package-name hash, cid and clientId as encoded blobs, and the remaining fields as plain
        // text.
        if (pendingWrite) {
            pendingWrite = false;
            if (!TextUtils.isEmpty(PushState.cipherKey)) {
                byte[] encC = ByteCipher.encrypt(
                        PushState.cipherKey.getBytes(),
                        HashUtils.hash(PushState.context.getPackageName()));
                saveBytes(db, KEY_CIPHER_KEY, encC);
            }
            if (PushState.cid != 0L) {
                saveBytes(db, KEY_CID, NativeCryptoUtils.encryptBytes(
                        String.valueOf(PushState.cid).getBytes()));
            }
            if (!TextUtils.isEmpty(PushState.clientId)) {
                saveBytes(db, KEY_BINDING, NativeCryptoUtils.encryptBytes(PushState.clientId.getBytes()));
            }
            // The same more-than-5-characters rule as the cache check above, so a short app key is
            // not written back.
            if (!TextUtils.isEmpty(PushState.appKey) && PushState.appKey.length() > 5) {
                insertString(db, KEY_APP_KEY, PushState.appKey);
            }
            if (!TextUtils.isEmpty(PushState.deviceId)) {
                insertString(db, KEY_DEVICE_ID, PushState.deviceId);
            }
            if (!TextUtils.isEmpty(PushState.pushGroup)) {
                insertString(db, KEY_GROUP_G, PushState.pushGroup);
            }
            if (!TextUtils.isEmpty(PushState.sessionToken)) {
                insertString(db, KEY_SESSION_TOKEN, PushState.sessionToken);
            }
            if (!TextUtils.isEmpty(PushState.groupTag)) {
                insertString(db, KEY_GROUP_HASH, PushState.groupTag);
            }
        }
    }

    /**
     * Writes straight to the given database instead of queuing tasks. cid and clientId are
     * encrypted with ByteCipher under the cipher key, and the cipher key itself under the
     * package-name hash. A null clientId or cipherKey throws partway through, and the rows after
     * that point are not written.
     */
    @Override
    public final void saveAll(SQLiteDatabase db) {
        byte[] encCid = ByteCipher.encrypt(
                String.valueOf(PushState.cid).getBytes(), PushState.cipherKey);
        long cid = PushState.cid;
        saveBytes(db, KEY_CID, encCid);
        insertString(db, KEY_SWITCH, String.valueOf(PushState.pushSwitch));
        insertString(db, KEY_TIMESTAMP_O, String.valueOf(PushState.syncTimestamp));
        insertString(db, KEY_TIMESTAMP_S, String.valueOf(PushState.sequence));
        insertString(db, KEY_DEVICE_ID, PushState.deviceId);
        insertString(db, KEY_QUOTA_Q, String.valueOf(PushState.pendingCount));
        insertString(db, KEY_COUNTER_R, String.valueOf(PushState.syncCounter));
        saveBytes(db, KEY_BINDING,
                ByteCipher.encrypt(PushState.clientId.getBytes(), PushState.cipherKey));
        insertString(db, KEY_APP_KEY, PushState.appKey);
        saveBytes(db, KEY_CIPHER_KEY,
                ByteCipher.encrypt(
                        PushState.cipherKey.getBytes(),
                        HashUtils.hash(PushState.context.getPackageName())));
    }

    @Override
    public final void flushPending() {
    }

    /**
     * Writes with no change check. The task reads PushState.priority when it runs.
     */
    public final boolean setPriority(int priority) {
        PushState.priority = priority;
        return TaskScheduler.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveString(database, KEY_PRIORITY_Z, String.valueOf(PushState.priority));
            }
        }, false, true);
    }

    /**
     * PushState.setCid runs first, so the queued task writes the updated cid and clientId, read
     * when it runs, and then saves the FileCache config. A null clientId at run time throws inside
     * the task.
     */
    public final boolean setCid(long cid) {
        PushState.setCid(cid);
        return TaskScheduler.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveBytes(database, KEY_CID,
                        NativeCryptoUtils.encryptBytes(String.valueOf(PushState.cid).getBytes()));
                ConfigStore.getInstance();
                ConfigStore.saveBytes(database, KEY_BINDING,
                        ConfigStore.toEncodedBytes(PushState.clientId));
                FileCache.saveConfig();
            }
        }, false, true);
    }

    /**
     * After writing the key, the task rewrites the cache file when the cached string is missing or
     * 5 characters or fewer, the same rule used by refreshDeviceInfo.
     */
    public final boolean setAppKey(String appKey) {
        PushState.appKey = appKey;
        return TaskScheduler.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveString(database, KEY_APP_KEY, PushState.appKey);
                String s = FileCache.readCacheString();
                if (s == null || s.length() <= 5) {
                    FileCache.writeCacheFile();
                }
            }
        }, false, true);
    }

    /**
     * A true flag updates aliasTagSecondary and its row, and a false flag updates aliasTagPrimary.
     * Empty tags and tags equal to the current value return false with no write. The sentinel tag
     * is kept as null in memory, but the original tag bytes are still written.
     */
    public final boolean setTag(final String tag, boolean isPrimary) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        String empty = H4c5f673a._se_v1("").intern();
        if (isPrimary) {
            if (tag.equals(PushState.aliasTagSecondary)) {
                return false;
            }
            PushState.aliasTagSecondary = tag.equals(empty) ? null : tag;
            return TaskScheduler.getInstance().submit(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.getInstance();
                    ConfigStore.saveBytes(database, KEY_ALIAS_TAG_SECONDARY, ConfigStore.toEncodedBytes(tag));
                }
            }, false, true);
        } else {
            if (tag.equals(PushState.aliasTagPrimary)) {
                return false;
            }
            PushState.aliasTagPrimary = tag.equals(empty) ? null : tag;
            return TaskScheduler.getInstance().submit(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.getInstance();
                    ConfigStore.saveBytes(database, KEY_ALIAS_TAG_PRIMARY, ConfigStore.toEncodedBytes(tag));
                }
            }, false, true);
        }
    }

    /**
     * Does nothing and returns false when the flag is unchanged. Turning it off also disables
     * logging at once. Turning it on does not re-enable logging here.
     */
    public final boolean setSwitch(final boolean enabled) {
        if (PushState.enabledFlag != enabled) {
            PushState.enabledFlag = enabled;
            if (!enabled) {
                LogHelper.disableLog();
            }
            return TaskScheduler.getInstance().submit(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.getInstance();
                    ConfigStore.saveString(database, KEY_ENABLED_U, String.valueOf(PushState.enabledFlag));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * Returns false when unchanged. Otherwise it returns whether the write task was accepted.
     */
    public final boolean setRetryCount(int count) {
        if (PushState.retryCount != count) {
            PushState.retryCount = count;
            return TaskScheduler.getInstance().submit(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.getInstance();
                    ConfigStore.saveString(database, KEY_RETRY_COUNT, String.valueOf(PushState.retryCount));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * The captured bindTime parameter is written, not PushState.bindTime, so a later change before
     * the task runs does not alter the stored row.
     */
    public final boolean setBindTime(final long bindTime) {
        PushState.bindTime = bindTime;
        LogHelper.log(LOG_PREFIX + H4c5f673a._se_v1("").intern() + bindTime);
        return TaskScheduler.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveString(database, KEY_BIND_TIME, String.valueOf(bindTime));
            }
        }, false, true);
    }

    /**
     * Writes with no change check. The task stores PushState.pushGroup as it is when the task
     * runs.
     */
    public final boolean setPushGroup(String group) {
        PushState.pushGroup = group;
        return TaskScheduler.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveString(database, KEY_GROUP_G, PushState.pushGroup);
            }
        }, false, true);
    }

    /**
     * Unlike setTag, only null is rejected, so an empty tag is accepted. A true flag targets
     * aliasBackup, a false flag targets subTag. A duplicate of the current value returns false,
     * and the sentinel is held as null while its bytes are still written.
     */
    public final boolean setAliasTag(final String tag, boolean isPrimary) {
        if (tag == null) {
            return false;
        }
        String empty = H4c5f673a._se_v1("").intern();
        if (isPrimary) {
            if (tag.equals(PushState.aliasBackup)) {
                return false;
            }
            PushState.aliasBackup = tag.equals(empty) ? null : tag;
            return TaskScheduler.getInstance().submit(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.getInstance();
                    ConfigStore.saveBytes(database, KEY_ALIAS_BACKUP, ConfigStore.toEncodedBytes(tag));
                }
            }, false, true);
        } else {
            if (tag.equals(PushState.subTag)) {
                return false;
            }
            PushState.subTag = tag.equals(empty) ? null : tag;
            return TaskScheduler.getInstance().submit(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.getInstance();
                    ConfigStore.saveBytes(database, KEY_SUB_TAG, ConfigStore.toEncodedBytes(tag));
                }
            }, false, true);
        }
    }

    /**
     * Only the row is written. ConnectionState and polling react to this flag only when loadAll
     * next reads it.
     */
    public final boolean setDebugEnabled(final boolean enabled) {
        return TaskScheduler.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveString(database, KEY_DEBUG_FLAG, String.valueOf(enabled));
            }
        }, false, true);
    }

    /**
     * Clears cid and sets clientId to the looked-up sentinel before syncAll, so the cleared
     * identity is what gets persisted.
     */
    public final boolean resetIdentity() {
        PushState.cid = 0L;
        PushState.clientId = H4c5f673a._se_v1("").intern();
        return syncAll();
    }

    /**
     * Returns false when unchanged. Otherwise it returns whether the write task was accepted.
     */
    public final boolean setPendingCount(long count) {
        if (PushState.pendingCount != count) {
            PushState.pendingCount = count;
            return TaskScheduler.getInstance().submit(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.getInstance();
                    ConfigStore.saveString(database, KEY_QUOTA_Q, String.valueOf(PushState.pendingCount));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * Writes with no change check. The task stores PushState.groupTag as it is when the task runs.
     */
    public final boolean setGroupTag(String tag) {
        PushState.groupTag = tag;
        return TaskScheduler.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveString(database, KEY_GROUP_HASH, PushState.groupTag);
            }
        }, false, true);
    }

    /**
     * Trace: a true flag with a new tag sets subAliasPrimary, and a true flag with the same tag
     * returns false. A false flag with a tag equal to subAlias returns false, and any other
     * false-flag call sets subAlias. The sentinel becomes null in memory. The row is
     * KEY_ALIAS_TAG_2 for the primary and KEY_ALIAS_AS otherwise.
     */
    public final boolean setSubAlias(final String tag, boolean isPrimary) {
        if (tag == null) {
            return false;
        }
        String normalized = tag.equals(H4c5f673a._se_v1("").intern()) ? null : tag;
        if (isPrimary && !TextUtils.equals(PushState.subAliasPrimary, tag)) {
            PushState.subAliasPrimary = normalized;
        } else if (isPrimary || TextUtils.equals(PushState.subAlias, tag)) {
            return false;
        } else {
            PushState.subAlias = normalized;
        }
        LogHelper.log(LOG_PREFIX + H4c5f673a._se_v1("").intern() + isPrimary
                + H4c5f673a._se_v1("").intern() + tag);
        return TaskScheduler.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveBytes(database, isPrimary ? KEY_ALIAS_TAG_2 : KEY_ALIAS_AS,
                        ConfigStore.toEncodedBytes(tag));
            }
        }, false, true);
    }

    /**
     * Queues one task that writes the app key, cid and clientId, read when it runs, then refreshes
     * the FileCache files. A null clientId at that point throws inside the task before the
     * refresh.
     */
    public final boolean syncAll() {
        return TaskScheduler.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.getInstance();
                ConfigStore.saveString(database, KEY_APP_KEY, PushState.appKey);
                ConfigStore.saveBytes(database, KEY_CID,
                        ConfigStore.toEncodedBytes(String.valueOf(PushState.cid)));
                ConfigStore.saveBytes(database, KEY_BINDING,
                        ConfigStore.toEncodedBytes(PushState.clientId));
                ConfigStore.refreshDeviceInfo();
            }
        }, false, true);
    }

    /**
     * Returns false when unchanged. Otherwise it returns whether the write task was accepted.
     */
    public final boolean setCounterN(long n) {
        if (PushState.counter != n) {
            PushState.counter = n;
            return TaskScheduler.getInstance().submit(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.getInstance();
                    ConfigStore.saveString(database, KEY_COUNTER_N, String.valueOf(PushState.counter));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * A null token throws NullPointerException on the comparison. An unchanged token returns false
     * with no write.
     */
    public final boolean setDeviceToken(String token) {
        if (!token.equals(PushState.deviceToken)) {
            PushState.deviceToken = token;
            return TaskScheduler.getInstance().submit(new DbTask() {
                @Override
                public final void execute() {
                    ConfigStore.getInstance();
                    ConfigStore.saveString(database, KEY_NAME_X, String.valueOf(PushState.deviceToken));
                }
            }, false, true);
        }
        return false;
    }

    /**
     * Both values are captured when queued, so the row gets exactly what was passed in, even if
     * PushState changes before the task runs.
     */
    private boolean saveValue(final int id, final String value) {
        return TaskScheduler.getInstance().submit(new DbTask() {
            @Override
            public final void execute() {
                ConfigStore.saveString(database, id, value);
            }
        }, false, true);
    }

    /**
     * These setters update PushState and write unconditionally. loadAll's switch has no case for
     * ids 53 to 58, so their rows are skipped there when loading.
     */
    public final boolean saveLogSwitch(boolean enabled) {
        PushState.logEnabled = enabled;
        return saveValue(KEY_LOG_SWITCH, String.valueOf(enabled));
    }

    public final boolean saveSendDate(String date) {
        PushState.sendDate = date;
        return saveValue(KEY_SEND_DATE, date);
    }

    public final boolean saveSendCount(int count) {
        PushState.sendCount = count;
        return saveValue(KEY_SEND_COUNT, String.valueOf(count));
    }

    public final boolean saveReportCount(int count) {
        PushState.reportCount = count;
        return saveValue(KEY_REPORT_COUNT, String.valueOf(count));
    }

    /**
     * The time is stored as decimal text, for example 1500 becomes "1500".
     */
    public final boolean saveLastReportTime(long time) {
        PushState.lastReportTime = time;
        return saveValue(KEY_REPORT_TIME, String.valueOf(time));
    }

    public final boolean saveReportedValue(String value) {
        PushState.lastReportedValue = value;
        return saveValue(KEY_REPORTED_VALUE, value);
    }
}
