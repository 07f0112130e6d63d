package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

public class PushSwitchStatus extends BasicPushStatus {
    private boolean switchNotificationMessage;
    private boolean switchThroughMessage;

    public PushSwitchStatus(String json) {
        super(json);
    }

    @Override
    public void parseValue(JSONObject value) {
        switchNotificationMessage = value.optBoolean("switchNotificationMessage");
        switchThroughMessage = value.optBoolean("switchThroughMessage");
    }

    public boolean isSwitchNotificationMessage() {
        return switchNotificationMessage;
    }

    public boolean isSwitchThroughMessage() {
        return switchThroughMessage;
    }
}
