/*
 * Hands out UrlFetchTask instances, keeping one per non-empty key in a concurrent map. One fixed
 * key maps to an AssetUrlTask and every other key to a ServiceVerifier. A null or empty key gets a
 * new, uncached ServiceVerifier on each call.
 */
package com.huawei.updatesdk.cache;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StrategyFactory {

    private static final Map<String, UrlFetchTask> instances =
            new ConcurrentHashMap<>();

    public static UrlFetchTask getStrategy(String taskKey) {
        if (TextUtils.isEmpty(taskKey)) {
            return new ServiceVerifier();
        }
        if (instances.containsKey(taskKey)) {
            return instances.get(taskKey);
        }
        instances.put(taskKey,
                H4c5f673a._se_v1("").intern().equals(taskKey) ? new AssetUrlTask() : new ServiceVerifier());
        return instances.get(taskKey);
    }
}
