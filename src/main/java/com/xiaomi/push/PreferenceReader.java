/*
 * Reads long values from named private shared preferences through a context fixed when of creates
 * the reader; a missing key reads as 0.
 */
package com.xiaomi.push;

import android.content.Context;

public class PreferenceReader {
    private final Context context;

    private PreferenceReader(Context context) {
        this.context = context;
    }

    public static PreferenceReader of(Context context) {
        return new PreferenceReader(context);
    }

    public long getLong(String prefsName, String key) {
        return this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, 0);
    }
}
