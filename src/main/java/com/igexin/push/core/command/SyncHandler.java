/*
 * On a matching sync command, stores an app key from the message in ConfigStore. If a session
 * token already exists in PushState, it also reports device information through the
 * MessageHandler.
 */
package com.igexin.push.core.command;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushState;
import com.igexin.push.core.handler.MessageHandler;
import com.igexin.push.core.storage2.ConfigStore;

import org.json.JSONObject;

public final class SyncHandler extends CommandHandler {
    private static final String emptyValue = "";

    @Override
    public final boolean handleCommand(Object transmissionData, JSONObject transmissionMessage) {
        String actKey = StringDecoder._se_v1("").intern();

        try {
            if (transmissionMessage.has(actKey) && transmissionMessage.getString(actKey).equals(StringDecoder._se_v1("").intern())) {
                ConfigStore.getInstance().setAppKey(transmissionMessage.getString(StringDecoder._se_v1("").intern()));
                // Without a session token the key is saved but no report is sent; every failure is
                // swallowed and the handler returns true.
                if (PushState.sessionToken != null) {
                    MessageHandler.getInstance().reportDeviceInfo();
                }
                String skipActionId = PushState.sessionToken;
            }
        } catch (Exception ignored) {
        }
        return true;
    }
}
