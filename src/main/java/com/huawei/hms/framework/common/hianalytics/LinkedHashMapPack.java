/*
 * Wrapper around an insertion-ordered string map. Long values are stored as their decimal text,
 * and getAll returns the live map rather than a copy.
 */
package com.huawei.hms.framework.common.hianalytics;

import java.util.LinkedHashMap;

public class LinkedHashMapPack {

    private final LinkedHashMap<String, String> map = new LinkedHashMap<>();

    public void put(String key, String value) {
        map.put(key, value);
    }

    public void put(String key, long value) {
        map.put(key, String.valueOf(value));
    }

    public LinkedHashMap<String, String> getAll() {
        return map;
    }
}
