/*
 * Merges two JSON strings, each holding an array of strings under the same key, into one object
 * with the union of their elements. Both arrays go into a set, so duplicates collapse and output
 * order follows set iteration, not input order.
 */
package com.huawei.hms.framework.network.grs.client;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * jsonarray 辅助合并类
 */
public class ArrayMerger {
    public static String mergeJsonArrays(String original, String optimised) throws JSONException {
        // Equal strings skip parsing, so the original comes back unchanged.
        if (original.equals(optimised)) {
            return original;
        }
        return unionJsonArrays(original, optimised);
    }

    private static String unionJsonArrays(String oringin, String optimised) throws JSONException {
        Set<String> resultSet = new HashSet<String>();
        String key = H4c5f673a._se_v1("").intern();
        // An empty side adds nothing: merging with an empty string yields the other side's
        // elements.
        if (!TextUtils.isEmpty(oringin)) {
            JSONObject originObj = new JSONObject(oringin);
            JSONArray originArray = originObj.getJSONArray(key);
            for (int i = 0; i < originArray.length(); i++) {
                String host = originArray.getString(i);
                resultSet.add(host);
            }
        }
        if (!TextUtils.isEmpty(optimised)) {
            JSONObject optimisedObj = new JSONObject(optimised);
            JSONArray optimisedArray = optimisedObj.getJSONArray(key);
            for (int i = 0; i < optimisedArray.length(); i++) {
                String host = optimisedArray.getString(i);
                resultSet.add(host);
            }
        }
        if (!resultSet.isEmpty()) {
            JSONObject resultObj = new JSONObject();
            JSONArray resultArray = new JSONArray();
            for (String item : resultSet) {
                resultArray.put(item);
            }
            resultObj.put(key, resultArray);
            return resultObj.toString();
        }
        // Reached when both sides are empty or hold no elements; the result is an empty string,
        // not an object with an empty array.
        return "";
    }
}
