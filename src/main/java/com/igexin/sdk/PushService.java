/*
 * Service that initializes CoreManager when it is created or when loadSdk is called, runs each
 * start intent through three MessageHandler steps, and hands binding clients the Binder of
 * MessageRelay's messenger.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.getui.gtc.base.GtcProvider;
import com.igexin.b.a.c.messenger.MessageRelay;
import com.igexin.push.GtPushInterface;
import com.igexin.push.core.CoreManager;
import com.igexin.push.core.handler.MessageHandler;

public class PushService extends Service implements GtPushInterface {

    @Override
    public void onCreate() {
        super.onCreate();
        CoreManager.getInstance().init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start intent goes through all three handlers in this order.
        MessageHandler.handleIntent(intent);
        MessageHandler.handleSwitch(intent);
        MessageHandler.handleAction(intent);
        // START_STICKY asks the system to recreate the service after killing it, and the recreated
        // start may deliver a null intent to the handlers.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return MessageRelay.getInstance().messenger.getBinder();
    }

    @Override
    public boolean loadSdk(Bundle bundle) {
        // Initializes with GtcProvider's context rather than this service, and reports success
        // unconditionally.
        CoreManager.getInstance().init(GtcProvider.context());
        return true;
    }
}
