/*
 * A registration status reply that adds a push id and an expire time, read from the nested value
 * object. The no-arg constructor leaves every field unset so callers can fill them through
 * setters.
 */
package com.meizu.cloud.pushsdk.platform.message;

import apkmanager.stringen.v1.H4c5f673a;

import org.json.JSONObject;

public class RegisterStatus extends BasicPushStatus {
    private String pushId;
    private int expireTime;

    public RegisterStatus() {
    }

    public RegisterStatus(String json) {
        super(json);
    }

    @Override
    public void parseValue(JSONObject value) {
        // An absent field gives "" for the push id and 0 for the expire time.
        pushId = value.optString(H4c5f673a._se_v1("").intern());
        expireTime = value.optInt(H4c5f673a._se_v1("").intern());
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }
}
