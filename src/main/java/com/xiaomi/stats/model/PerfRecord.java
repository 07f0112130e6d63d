/*
 * A performance record that appends count, duration and byte total to the base record's JSON. It
 * returns null when either the base or its own puts fail.
 */
package com.xiaomi.stats.model;

import apkmanager.stringen.v1.H4c5f673a;

import org.json.JSONException;
import org.json.JSONObject;

public final class PerfRecord extends BaseRecord {
    public int count;
    /**
     * Both fields start at -1 and are written to JSON unchanged if callers never assign them.
     */
    public long durationMs = -1;
    public long totalBytes = -1;

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = super.toJson();
            if (json == null) {
                return null;
            }
            json.put(H4c5f673a._se_v1("").intern(), this.count);
            json.put(H4c5f673a._se_v1("").intern(), this.durationMs);
            json.put(H4c5f673a._se_v1("").intern(), this.totalBytes);
            return json;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.Logger.error(e);
            return null;
        }
    }

    @Override
    public final String toJsonString() {
        return super.toJsonString();
    }
}
