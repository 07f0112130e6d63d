/*
 * Singleton wrapper over SharedPreferencesUtil that stores and reads values under string keys,
 * using PushState.appContext.
 */
package com.igexin.push.core.storage;

import com.igexin.push.core.PushState;
import com.igexin.push.util.SharedPreferencesUtil;

public class FileConfigStore {

    private static final FileConfigStore INSTANCE = new FileConfigStore();

    public static FileConfigStore getInstance() {
        return INSTANCE;
    }

    public void putValue(String key, Object value) {
        SharedPreferencesUtil.saveData(PushState.appContext, key, value);
    }

    public long getLong(String key) {
        // A missing key gives 0, and the cast expects the stored value to be a Long.
        return (Long) SharedPreferencesUtil.getData(PushState.appContext, key, 0L);
    }

    public boolean getBoolean(String key, boolean... defaults) {
        // When no default is given, a missing key gives false.
        return (Boolean) SharedPreferencesUtil.getData(PushState.appContext, key, defaults.length > 0 && defaults[0]);
    }
}
