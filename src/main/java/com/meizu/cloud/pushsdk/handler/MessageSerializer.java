/*
 * Converts MessageV3 to and from JSON text through its package-private fromJson and toJson.
 * Malformed JSON or a toJson failure returns null instead of throwing.
 */
package com.meizu.cloud.pushsdk.handler;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSerializer {

    public static MessageV3 parse(String json) {
        try {
            return MessageV3.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public static String serialize(MessageV3 messageV3) {
        try {
            return messageV3.toJson().toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
