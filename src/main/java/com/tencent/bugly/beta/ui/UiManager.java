/*
 * Opens a screen by storing the fragment and its cancel flag in static fields and starting
 * BetaActivity, which reads them in onCreate.
 */
package com.tencent.bugly.beta.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.bugly.beta.global.GlobalConfig;

public class UiManager {

    public static Object current;
    public static boolean cancelable;

    // Shows the screen after the delay, in its own activity over the app.
    public static void show(final Object fragment, final boolean cancelable, final boolean animated, long delay) {
        // Posting to the main looper lets show() be called from any thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fields are set only when the runnable runs, so if two shows run before the
                // activity reads them, the last fragment stored wins.
                current = fragment;
                UiManager.cancelable = cancelable;
                Intent intent = new Intent(GlobalConfig.NetType.context, BetaActivity.class);
                // NEW_TASK is required because the context need not be an activity; NO_ANIMATION
                // is added only when animated is false.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | (animated ? 0 : Intent.FLAG_ACTIVITY_NO_ANIMATION));
                GlobalConfig.NetType.context.startActivity(intent);
            }
        }, delay);
    }
}
