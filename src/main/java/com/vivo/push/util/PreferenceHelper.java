/*
 * Read-only access to the preference file named by PreferenceStore.NAME. getInstance builds a new
 * helper on every call.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceHelper {
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        this.preferences = context.getSharedPreferences(PreferenceStore.NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(context);
    }

    public String getString(String key) {
        // Returns null for a missing key, which AppUtils.getPublicKey treats as no stored key.
        return this.preferences.getString(key, null);
    }
}
