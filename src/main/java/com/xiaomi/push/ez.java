package com.xiaomi.push;

import android.app.Application;
import android.content.Context;

public class ez {
    public static boolean b(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
