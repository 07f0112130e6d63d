package com.igexin.push.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.push.core.PushState;

public class FileConfigStore {

    private static final String PREFS_NAME = "push_store";
    private static final FileConfigStore INSTANCE = new FileConfigStore();

    public static FileConfigStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return PushState.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void putValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public boolean getBoolean(String key, boolean... defaults) {
        return prefs().getBoolean(key, defaults.length > 0 && defaults[0]);
    }
}
