/*
 * Turns a push message's notification JSON into a notification id and key. The factory is the only
 * way to build an instance, and it returns null instead of throwing when parsing fails.
 */
package com.meizu.cloud.pushsdk.notification.model;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushsdk.handler.MessageV3;

import org.json.JSONObject;

public class NotificationModel {
    private final int notifyId;
    private final String notifyKey;

    private NotificationModel(int notifyId, String notifyKey) {
        this.notifyId = notifyId;
        this.notifyKey = notifyKey;
    }

    /**
     * Returns null on any exception, such as malformed JSON or a null message, so callers must
     * null-check. When the id field is absent, the id falls back to the hash of the task id's
     * string form; for task id 42 that is "42".hashCode() = 52*31 + 50 = 1662. A missing key field
     * gives "".
     */
    public static NotificationModel from(MessageV3 messageV3) {
        try {
            JSONObject jsonObject = new JSONObject(messageV3.getNotificationMessage());
            return new NotificationModel(jsonObject.optInt(H4c5f673a._se_v1("").intern(), String.valueOf(messageV3.getTaskId()).hashCode()),
                    jsonObject.optString(H4c5f673a._se_v1("").intern()));
        } catch (Exception e) {
            return null;
        }
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getNotifyKey() {
        return notifyKey;
    }
}
