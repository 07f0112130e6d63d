/*
 * Wipes one named preference file. open must run before clear, or clear throws
 * NullPointerException on the unset field.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceCleaner {
    private SharedPreferences preferences;

    public void open(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * apply empties the in-memory copy at once and writes to disk in the background.
     */
    public void clear() {
        this.preferences.edit().clear().apply();
    }
}
