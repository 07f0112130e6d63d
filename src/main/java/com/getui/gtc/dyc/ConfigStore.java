/*
 * Persists configuration maps as JSON strings in one SharedPreferences file, keyed by SDK id.
 * Reads parse the string back into a flat string map with RequestExecutor.toMap. saveConfig writes
 * synchronously and then passes the old and new maps to every listener registered with
 * ConfigManager.
 */
package com.getui.gtc.dyc;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dyc.config.SdkConfig;
import com.getui.gtc.request.ConfigListener;
import com.getui.gtc.request.RequestExecutor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigStore {
    private static final ConfigStore instance = new ConfigStore();

    public static ConfigStore getInstance() {
        return instance;
    }

    public Map<String, Map<String, String>> getAllConfigs() {
        Map<String, Map<String, String>> all = new HashMap<>();
        // Every key in the preference file is treated as an SDK id; an entry whose text fails to
        // parse appears with a null map.
        for (String sdkId : preferences().getAll().keySet()) {
            all.put(sdkId, getConfigValues(sdkId));
        }
        return all;
    }

    public Map<String, String> getConfig(SdkConfig sdkConfig) {
        return getConfigValues(sdkConfig.getAppId());
    }

    public Map<String, String> getConfigValues(String sdkId) {
        String json = preferences().getString(sdkId, null);
        // A missing entry and an unparsable one both yield null, so callers cannot tell them
        // apart.
        if (json == null) {
            return null;
        }
        try {
            return RequestExecutor.toMap(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public void saveConfig(String sdkId, Map<String, String> config) {
        // The previous map is read before the write so listeners get both versions; it is null on
        // the first save for an id.
        Map<String, String> previous = getConfigValues(sdkId);
        // commit blocks until the write finishes, so listeners run after the value is stored; its
        // boolean result is ignored.
        preferences().edit().putString(sdkId, new JSONObject(config).toString()).commit();
        for (ConfigListener listener : ConfigManager.getInstance().listeners) {
            // Listeners run on the calling thread in list order, and an exception from one stops
            // the ones after it.
            listener.onComplete(previous, config);
        }
    }

    private static SharedPreferences preferences() {
        return GtcProvider.context().getSharedPreferences(H4c5f673a._se_v1("").intern(), Context.MODE_PRIVATE);
    }
}
