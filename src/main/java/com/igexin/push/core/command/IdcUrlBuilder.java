/*
 * Returns the array's first entry as a string, or null for a null or empty array.
 */
package com.igexin.push.core.command;

import org.json.JSONArray;

public class IdcUrlBuilder {

    public static String build(JSONArray config) {
        return config == null || config.length() == 0 ? null : config.optString(0);
    }
}
