/*
 * Tests whether text parses as a JSON object by trying to build one and treating a JSONException
 * as false.
 */
package com.huawei.updatesdk.core.common.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {

    public static boolean isJsonObject(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
