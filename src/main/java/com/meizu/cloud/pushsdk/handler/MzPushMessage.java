/*
 * Turns a push message's parameter map into JSON text once, in fromMessageV3, and stores that text
 * for the getter to return.
 */
package com.meizu.cloud.pushsdk.handler;

import org.json.JSONObject;

public class MzPushMessage {
    private String selfDefineContentString;

    public static MzPushMessage fromMessageV3(MessageV3 messageV3) {
        MzPushMessage message = new MzPushMessage();
        message.selfDefineContentString = new JSONObject(messageV3.getParamsMap()).toString();
        return message;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
