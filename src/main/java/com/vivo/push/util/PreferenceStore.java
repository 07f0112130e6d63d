/*
 * Eager singleton over the shared preference file NAME, which PreferenceHelper and AppUtils also
 * read. Every method fetches the preferences through PushClient's context, so that context must be
 * set before any call.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushClient;

import java.util.Collections;
import java.util.Set;

public final class PreferenceStore {
    public static final String NAME = H4c5f673a._se_v1("").intern();
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return PushClient.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        // apply updates the in-memory values at once and saves to disk in the background, so a
        // read right after this call sees the new value.
        preferences().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public Set<String> getStringSet(String key) {
        // A missing key gives an empty immutable set. SharedPreferences forbids changing a
        // returned stored set, so copy it before modifying.
        return preferences().getStringSet(key, Collections.<String>emptySet());
    }

    public void putStringSet(String key, Set<String> value) {
        preferences().edit().putStringSet(key, value).apply();
    }

    public void clear() {
        // Removes every key in the file, including the public key that AppUtils.getPublicKey
        // reads.
        preferences().edit().clear().apply();
    }
}
