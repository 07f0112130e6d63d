/*
 * Stores per-package push state in one private SharedPreferences file: push id, expire time,
 * alias, auth key, switch flags, an auth timestamp and notification ids. Every key is the package
 * name, a fixed separator and a field name, so each package's values stay apart in the same file.
 * Missing strings read as "", booleans as true and ints as 0. Several public methods are aliases
 * that delegate to the same storage call.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.H4c5f673a;

public class AppAuthUtils {
    private static final String PREFERENCES = H4c5f673a._se_v1("").intern();

    private static SharedPreferences preferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String key(String packageName, String name) {
        // For package "com.example.app" and field name N, the key is "com.example.app" followed by
        // the separator and then N.
        return packageName + H4c5f673a._se_v1("").intern() + name;
    }

    private static String getString(Context context, String packageName, String name) {
        return preferences(context).getString(key(packageName, name), "");
    }

    private static void putString(Context context, String packageName, String name, String value) {
        // apply writes to disk asynchronously; the in-memory value is visible to reads at once.
        preferences(context).edit().putString(key(packageName, name), value).apply();
    }

    private static boolean getBoolean(Context context, String packageName, String name) {
        // Defaults to true, so a flag that was never written reads as enabled.
        return preferences(context).getBoolean(key(packageName, name), true);
    }

    private static void putBoolean(Context context, String packageName, String name, boolean value) {
        preferences(context).edit().putBoolean(key(packageName, name), value).apply();
    }

    public static String getPushId(Context context, String packageName) {
        return getString(context, packageName, H4c5f673a._se_v1("").intern());
    }

    public static void savePushId(Context context, String pushId, String packageName) {
        putString(context, packageName, H4c5f673a._se_v1("").intern(), pushId);
    }

    public static void setPushId(Context context, String pushId, String packageName) {
        // An alias that stores through the same entry as savePushId.
        savePushId(context, pushId, packageName);
    }

    public static void clearAuthorization(Context context, String pushId, String packageName) {
        // Writes the given push id through savePushId, exactly as setPushId does.
        savePushId(context, pushId, packageName);
    }

    public static int getExpireTime(Context context, String packageName) {
        // Returns 0 when no expire time has been stored for the package.
        return preferences(context).getInt(key(packageName, H4c5f673a._se_v1("").intern()), 0);
    }

    public static void saveExpireTime(Context context, int expireTime, String packageName) {
        preferences(context).edit().putInt(key(packageName, H4c5f673a._se_v1("").intern()), expireTime).apply();
    }

    public static void savePushIdExpireTime(Context context, int expireTime, String packageName) {
        // This and the next method are aliases for saveExpireTime.
        saveExpireTime(context, expireTime, packageName);
    }

    public static void setPushIdExpireTime(Context context, int expireTime, String packageName) {
        saveExpireTime(context, expireTime, packageName);
    }

    public static String getSubAlias(Context context, String packageName) {
        return getString(context, packageName, H4c5f673a._se_v1("").intern());
    }

    public static void setSubAlias(Context context, String packageName, String alias) {
        putString(context, packageName, H4c5f673a._se_v1("").intern(), alias);
    }

    public static void setAlias(Context context, String packageName, String alias) {
        // An alias that writes the same entry as setSubAlias.
        setSubAlias(context, packageName, alias);
    }

    public static boolean isClickEnabled(Context context, String packageName) {
        // Reads a per-package boolean that defaults to true when unset.
        return getBoolean(context, packageName, H4c5f673a._se_v1("").intern());
    }

    public static void setNotificationMessageSwitch(Context context, String packageName, boolean enabled) {
        putBoolean(context, packageName, H4c5f673a._se_v1("").intern(), enabled);
    }

    public static boolean isDeleteEnabled(Context context, String packageName) {
        return getBoolean(context, packageName, H4c5f673a._se_v1("").intern());
    }

    public static void setThroughMessageSwitch(Context context, String packageName, boolean enabled) {
        putBoolean(context, packageName, H4c5f673a._se_v1("").intern(), enabled);
    }

    public static String getAuthKey(Context context, String packageName) {
        return getString(context, packageName, H4c5f673a._se_v1("").intern());
    }

    public static void setAuthKey(Context context, String packageName, String token) {
        putString(context, packageName, H4c5f673a._se_v1("").intern(), token);
    }

    public static String getToken(Context context, String packageName) {
        // getToken and saveToken read and write the same entry as getAuthKey and setAuthKey.
        return getAuthKey(context, packageName);
    }

    public static void saveToken(Context context, String packageName, String token) {
        setAuthKey(context, packageName, token);
    }

    public static boolean isAuthBypassEnabled(Context context, String packageName) {
        return getBoolean(context, packageName, H4c5f673a._se_v1("").intern());
    }

    public static void setAuthBypassEnabled(Context context, String packageName, boolean enabled) {
        putBoolean(context, packageName, H4c5f673a._se_v1("").intern(), enabled);
    }

    public static boolean shouldRefreshToken(Context context, String packageName) {
        // Returns the same stored boolean as isAuthBypassEnabled, and setShouldRefreshToken writes
        // it.
        return isAuthBypassEnabled(context, packageName);
    }

    public static void setShouldRefreshToken(Context context, String packageName, boolean enabled) {
        setAuthBypassEnabled(context, packageName, enabled);
    }

    public static void recordAuth(Context context, String packageName, long time) {
        // Stores the given time as a long under a per-package key.
        preferences(context).edit().putLong(key(packageName, H4c5f673a._se_v1("").intern()), time).apply();
    }

    public static void saveNotificationId(Context context, String packageName, String notifyKey, int notifyId) {
        // A prefix plus the notifyKey forms the field name, so each notify key gets its own stored
        // id.
        preferences(context).edit().putInt(key(packageName, H4c5f673a._se_v1("").intern() + notifyKey), notifyId).apply();
    }

    public static int getNotificationId(Context context, String packageName, String notifyKey) {
        // Returns 0 when no id has been saved for this notify key.
        return preferences(context).getInt(key(packageName, H4c5f673a._se_v1("").intern() + notifyKey), 0);
    }

    public static boolean deleteNotificationId(Context context, String packageName, String notifyKey) {
        // Uses commit instead of apply, so the write is synchronous and its boolean result reports
        // whether it reached disk.
        return preferences(context).edit().remove(key(packageName, H4c5f673a._se_v1("").intern() + notifyKey)).commit();
    }
}
