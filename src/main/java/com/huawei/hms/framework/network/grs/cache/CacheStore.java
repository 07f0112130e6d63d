/*
 * Wraps one private SharedPreferences file per name as a simple string get/put store.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the route service kept in the app's shared preferences.
 */
public class CacheStore {

    private final SharedPreferences preferences;

    public CacheStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putValue(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getValue right afterwards already sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
