/*
 * Static entry point that forwards clearing of notifications to the PlatformClient for the given
 * context.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.platform.request.PlatformClient;

public class PushManager {

    public static void clearNotification(Context context) {
        PlatformClient.getInstance(context).clearNotification();
    }
}
