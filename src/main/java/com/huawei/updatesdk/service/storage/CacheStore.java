package com.huawei.updatesdk.service.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.updatesdk.core.service.context.AppContext;

public final class CacheStore {

    private static final CacheStore instance = new CacheStore();

    public static CacheStore getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return AppContext.getInstance().getContext().getSharedPreferences("updatesdk_cache", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences().getString(key, null);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public long getLastUpdateTime(String key) {
        return preferences().getLong("time." + key, 0);
    }

    public void setCacheTime(String key, long time) {
        preferences().edit().putLong("time." + key, time).apply();
    }

    public String getResponse(String key) {
        return getString("value." + key);
    }

    public void setCacheValue(String key, String value) {
        putString("value." + key, value);
    }
}
