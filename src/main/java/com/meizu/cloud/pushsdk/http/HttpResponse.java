/*
 * Holds a status code and response body that cannot change, and renders them as a fixed prefix
 * followed by a JSON object.
 */
package com.meizu.cloud.pushsdk.http;

import apkmanager.stringen.v1.H4c5f673a;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {

    private final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(H4c5f673a._se_v1("").intern(), code);
            // When body is null, JSONObject.put removes the key, so only the code appears.
            obj.put(H4c5f673a._se_v1("").intern(), body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return H4c5f673a._se_v1("").intern() + obj.toString();
    }
}
