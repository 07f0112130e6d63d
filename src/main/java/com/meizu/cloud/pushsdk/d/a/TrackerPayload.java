/*
 * Collects string key/value pairs in a JSONObject and renders them as JSON text through toString.
 */
package com.meizu.cloud.pushsdk.d.a;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackerPayload {
    private final JSONObject payload = new JSONObject();

    public void add(String key, String value) {
        try {
            payload.put(key, value);
        } catch (JSONException e) {
            // JSONException, for example from a null key, is rethrown as an unchecked
            // IllegalArgumentException. A null value instead removes the key.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return payload.toString();
    }
}
