package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.b.a.c.messenger.MessageRelay;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return MessageRelay.getInstance().messenger.getBinder();
    }
}
