package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.b.a.c.messenger.MessageRelay;
import com.igexin.push.core.CoreManager;
import com.igexin.push.core.handler.MessageHandler;

public class PushService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        CoreManager.getInstance().init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MessageHandler.handleIntent(intent);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return MessageRelay.getInstance().messenger.getBinder();
    }
}
