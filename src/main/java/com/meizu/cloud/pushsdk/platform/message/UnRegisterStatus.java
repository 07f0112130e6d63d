package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

public class UnRegisterStatus extends BasicPushStatus {
    private boolean unRegisterSuccess;

    public UnRegisterStatus(String json) {
        super(json);
    }

    @Override
    public void parseValue(JSONObject value) {
        unRegisterSuccess = value.optBoolean("success");
    }

    public boolean isUnRegisterSuccess() {
        return unRegisterSuccess;
    }
}
