/*
 * A subscription-alias status reply that adds a push id and an alias from the nested value object.
 * A missing field reads as "".
 */
package com.meizu.cloud.pushsdk.platform.message;

import apkmanager.stringen.v1.H4c5f673a;

import org.json.JSONObject;

public class SubAliasStatus extends BasicPushStatus {
    /**
     * This field is written by parseValue and setPushId, but this class exposes no getter for it.
     */
    private String pushId;
    private String alias;

    public SubAliasStatus() {
    }

    public SubAliasStatus(String json) {
        super(json);
    }

    @Override
    public void parseValue(JSONObject value) {
        pushId = value.optString(H4c5f673a._se_v1("").intern());
        alias = value.optString(H4c5f673a._se_v1("").intern());
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
