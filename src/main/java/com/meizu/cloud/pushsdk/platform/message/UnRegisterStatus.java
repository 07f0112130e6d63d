/*
 * A status reply whose single boolean comes from the nested value object and is false when absent.
 */
package com.meizu.cloud.pushsdk.platform.message;

import apkmanager.stringen.v1.H4c5f673a;

import org.json.JSONObject;

public class UnRegisterStatus extends BasicPushStatus {
    private boolean unRegisterSuccess;

    public UnRegisterStatus(String json) {
        super(json);
    }

    @Override
    public void parseValue(JSONObject value) {
        unRegisterSuccess = value.optBoolean(H4c5f673a._se_v1("").intern());
    }

    public boolean isUnRegisterSuccess() {
        return unRegisterSuccess;
    }
}
