/*
 * A status reply carrying two switch flags, read from the nested value object. A flag that is
 * absent reads as false.
 */
package com.meizu.cloud.pushsdk.platform.message;

import apkmanager.stringen.v1.H4c5f673a;

import org.json.JSONObject;

public class PushSwitchStatus extends BasicPushStatus {
    /**
     * These fields have no initializers, so the values set by parseValue during the super
     * constructor are kept.
     */
    private boolean switchNotificationMessage;
    private boolean switchThroughMessage;

    public PushSwitchStatus(String json) {
        super(json);
    }

    @Override
    public void parseValue(JSONObject value) {
        switchNotificationMessage = value.optBoolean(H4c5f673a._se_v1("").intern());
        switchThroughMessage = value.optBoolean(H4c5f673a._se_v1("").intern());
    }

    public boolean isSwitchNotificationMessage() {
        return switchNotificationMessage;
    }

    public boolean isSwitchThroughMessage() {
        return switchThroughMessage;
    }
}
