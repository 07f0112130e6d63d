/*
 * Eagerly created singleton whose only action turns push off in the client configuration, using
 * PushClient's context, which must already be set.
 */
package com.vivo.push.sdk;

import com.vivo.push.PushClient;
import com.vivo.push.cache.ClientConfigManagerImpl;

public final class PushSdkManager {
    private static final PushSdkManager INSTANCE = new PushSdkManager();

    public static PushSdkManager getInstance() {
        return INSTANCE;
    }

    public void onReceiverDisabled() {
        ClientConfigManagerImpl.getInstance(PushClient.getInstance().getContext()).disablePush();
    }
}
