package com.xiaomi.push;

import android.content.Context;

public class at {
    private final Context context;

    private at(Context context) {
        this.context = context;
    }

    public static at a(Context context) {
        return new at(context);
    }

    public long a(String prefsName, String key) {
        return this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, 0);
    }
}
