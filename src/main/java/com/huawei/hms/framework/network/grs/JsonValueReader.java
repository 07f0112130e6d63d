package com.huawei.hms.framework.network.grs;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one value of one service from a route result: {service: {key: value}}.
 */
public class JsonValueReader {

    public static String readValue(String json, String serviceName, String key) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JSONObject service = new JSONObject(json).optJSONObject(serviceName);
            return service == null ? "" : service.optString(key);
        } catch (JSONException e) {
            return "";
        }
    }
}
