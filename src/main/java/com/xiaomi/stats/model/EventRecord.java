/*
 * An event record that adds content, code, timestamp and extra text to the base JSON. The base
 * object is built first, so a null result means either the base step or these puts hit a
 * JSONException.
 */
package com.xiaomi.stats.model;

import apkmanager.stringen.v1.H4c5f673a;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventRecord extends BaseRecord {
    public int code;
    public String content;
    public String extra;
    public long timestamp;

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = super.toJson();
            if (json == null) {
                return null;
            }
            json.put(H4c5f673a._se_v1("").intern(), this.content);
            json.put(H4c5f673a._se_v1("").intern(), this.code);
            json.put(H4c5f673a._se_v1("").intern(), this.timestamp);
            String key = H4c5f673a._se_v1("").intern();
            // A null extra is written as an empty string, so the extra key is always present in
            // the output.
            String str = this.extra;
            if (str == null) {
                str = "";
            }
            json.put(key, str);
            return json;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.Logger.error(e);
            return null;
        }
    }

    @Override
    public final String toJsonString() {
        // super.toJsonString calls toJson through dynamic dispatch, so the string includes the
        // event keys.
        return super.toJsonString();
    }
}
