/*
 * Common fields of a statistics record and how they become JSON. Device name and OS version are
 * read when each record is constructed; callers set type, level, package name, host and tag.
 * toJson writes all seven into one object, and subclasses add their own keys to that object.
 */
package com.xiaomi.stats.model;

import android.os.Build;

import apkmanager.stringen.v1.H4c5f673a;

import com.xiaomi.push.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRecord {
    private String deviceInfo = DeviceInfo.getDeviceName();
    public String host;
    public int level;
    /**
     * Joins the release and incremental build values with a separator string, once per record.
     */
    private String osVersion = (Build.VERSION.RELEASE + H4c5f673a._se_v1("").intern() + Build.VERSION.INCREMENTAL);
    public String pkgName;
    public String tag;
    public int type;

    public JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(H4c5f673a._se_v1("").intern(), this.type);
            jSONObject.put(H4c5f673a._se_v1("").intern(), this.level);
            jSONObject.put(H4c5f673a._se_v1("").intern(), this.pkgName);
            jSONObject.put(H4c5f673a._se_v1("").intern(), this.osVersion);
            jSONObject.put(H4c5f673a._se_v1("").intern(), this.deviceInfo);
            jSONObject.put(H4c5f673a._se_v1("").intern(), this.host);
            jSONObject.put(H4c5f673a._se_v1("").intern(), this.tag);
            return jSONObject;
        } catch (JSONException e) {
            // On a JSONException the error is logged and null is returned rather than a partly
            // filled object. toJsonString turns that null into an empty string.
            com.xiaomi.channel.commonutils.logger.Logger.error(e);
            return null;
        }
    }

    public String toJsonString() {
        JSONObject toJson = toJson();
        if (toJson == null) {
            return "";
        }
        return toJson.toString();
    }
}
