/*
 * Saves and reads single values in one private SharedPreferences file whose name comes from
 * H4c5f673a._se_v1, choosing the typed accessor from each value's runtime class.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.H4c5f673a;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesUtil {
    private static final String NAME = H4c5f673a._se_v1("").intern();

    private SharedPreferencesUtil() {
    }

    /**
     * Integer, Long and Boolean values are stored natively. Anything else, including null, is
     * stored as String.valueOf text, so null becomes "null". apply writes to disk asynchronously.
     */
    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * The type is chosen from defaultValue, so callers must pass a default of the type that was
     * saved. A Float default fails the String cast, and a key saved under another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static Object getData(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        }
        return prefs.getString(key, (String) defaultValue);
    }
}
