/*
 * Loads a configuration from a bundled asset once and keeps it in a static field, so later calls
 * return the same object without reading the asset again. The asset is parsed as JSON, and an
 * object under one key supplies a service list, a base-info string, an etag string and an integer
 * expiry for a CacheConfig.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.report.CacheConfig;
import com.huawei.hms.framework.network.grs.util.AssetReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCache {
    private static CacheConfig cachedConfig;

    private static final String TAG = "";

    /**
     * Synchronized on the class so two first callers cannot both parse and assign the field.
     * Returns null when the asset is empty or parsing fails before the config is created.
     */
    public synchronized static CacheConfig loadConfig(Context context) {
        if (cachedConfig != null) {
            return cachedConfig;
        }
        String strJson = AssetReader.readAsset(H4c5f673a._se_v1("").intern(), context);
        if (TextUtils.isEmpty(strJson)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            JSONObject report = jsonObject.getJSONObject(H4c5f673a._se_v1("").intern());
            JSONArray services = report.getJSONArray(H4c5f673a._se_v1("").intern());
            // Stays null, not an empty list, when the array has no elements.
            List<String> list = null;
            if (services != null && services.length() > 0) {
                list = new ArrayList<String>();
                for (int i = 0; i < services.length(); i++) {
                    list.add(services.get(i).toString());
                }
            }
            // Created before the remaining keys are read, so a missing later key leaves a config
            // holding only the fields set so far, and that config is cached.
            cachedConfig = new CacheConfig();
            cachedConfig.setServices(list);
            String baseinfo = report.getString(H4c5f673a._se_v1("").intern());
            cachedConfig.setBaseInfo(baseinfo);
            String reportClient = report.getString(H4c5f673a._se_v1("").intern());
            cachedConfig.setEtag(reportClient);
            int timeout = report.getInt(H4c5f673a._se_v1("").intern());
            cachedConfig.setExpireTime(timeout);
        } catch (JSONException e) {
            Logger.w(TAG, H4c5f673a._se_v1("").intern(), e);
        }
        return cachedConfig;
    }
}
