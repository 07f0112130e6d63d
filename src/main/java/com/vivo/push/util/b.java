package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class b {
    private SharedPreferences preferences;

    public void a(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void a() {
        this.preferences.edit().clear().apply();
    }
}
