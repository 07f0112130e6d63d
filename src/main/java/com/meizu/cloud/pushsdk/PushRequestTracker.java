package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushRequestTracker {

    public static void onRequestSent(Context context) {
        context.getSharedPreferences("push_request", Context.MODE_PRIVATE).edit()
                .putLong(context.getPackageName(), System.currentTimeMillis()).apply();
    }
}
