/*
 * Singleton over one private SharedPreferences file, fetched fresh on every call from AppContext's
 * context, so a context must be set before any call. Cache times and cached values are stored
 * under the caller's key with fixed prefixes added, which keeps them apart from plain string
 * entries.
 */
package com.huawei.updatesdk.service.storage;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.core.service.context.AppContext;

public final class CacheStore {

    private static final CacheStore instance = new CacheStore();

    public static CacheStore getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return AppContext.getInstance().getContext().getSharedPreferences(H4c5f673a._se_v1("").intern(), Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // Returns null when the key is absent.
        return preferences().getString(key, null);
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously, but a read right afterwards already sees the new
        // value in memory.
        preferences().edit().putString(key, value).apply();
    }

    public long getLastUpdateTime(String key) {
        // Returns 0 when no time has been stored for this key.
        return preferences().getLong(H4c5f673a._se_v1("").intern() + key, 0);
    }

    public void setCacheTime(String key, long time) {
        preferences().edit().putLong(H4c5f673a._se_v1("").intern() + key, time).apply();
    }

    public String getResponse(String key) {
        return getString(H4c5f673a._se_v1("").intern() + key);
    }

    public void setCacheValue(String key, String value) {
        putString(H4c5f673a._se_v1("").intern() + key, value);
    }
}
