/*
 * Rebroadcasts a copy of a given intent, limited to this app's own package, leaving the caller's
 * intent unchanged.
 */
package com.igexin.push.core;

import android.content.Intent;

public class IntentRouter {

    private static final IntentRouter INSTANCE = new IntentRouter();

    public static IntentRouter getInstance() {
        return INSTANCE;
    }

    public void pushIntent(Intent intent) {
        Intent routed = new Intent(intent);
        routed.setPackage(PushState.context.getPackageName());
        PushState.context.sendBroadcast(routed);
    }
}
