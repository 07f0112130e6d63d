/*
 * Forwards status broadcasts to a Handler as messages. Each of three recognized actions maps to a
 * message code (101, 102, 103), with the intent's extras bundle as the message object. A null
 * intent, another action or missing extras sends nothing. The intent is wrapped in SafeIntent
 * before its action and extras are read.
 */
package com.huawei.hms.availableupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.ui.SafeIntent;

public class StatusReceiver extends BroadcastReceiver {
    public Handler handler;

    public StatusReceiver(Handler handler2) {
        this.handler = handler2;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            Bundle bundle = null;
            Message msg = null;
            if (H4c5f673a._se_v1("").intern().equals(action)) {
                bundle = safeIntent.getExtras();
                if (bundle != null) {
                    msg = new Message();
                    msg.what = 101;
                    msg.obj = bundle;
                    this.handler.sendMessage(msg);
                }
            } else if (H4c5f673a._se_v1("").intern().equals(action)) {
                bundle = safeIntent.getExtras();
                if (bundle != null) {
                    msg = new Message();
                    msg.what = 102;
                    msg.obj = bundle;
                    this.handler.sendMessage(msg);
                }
            } else if (H4c5f673a._se_v1("").intern().equals(action) && (bundle = safeIntent.getExtras()) != null) {
                msg = new Message();
                msg.what = 103;
                msg.obj = bundle;
                this.handler.sendMessage(msg);
            }
        }
    }
}
