/*
 * Loads the local routing configuration from JSON into state inherited from GrsLocalStore. The
 * constructor uses the configured app config name, or a built-in default when none is set, and
 * marks the store initialized only when loadConfig returns 0. parseFromCache fills config with the
 * app name and services. parseFromFile fills services with one LocalServiceEntry per group and its
 * country codes. Both return 0 on success and -1 on any structural or JSON error.
 */
package com.huawei.hms.framework.network.grs.parse;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalConfig;
import com.huawei.hms.framework.network.grs.local.model.LocalServiceEntry;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonGrsParser extends GrsLocalStore {
    public JsonGrsParser(Context context, boolean useCache) {
        this.useCache = useCache;
        String appConfigName = GrsApp.getInstance().getAppConfigName();
        Logger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + appConfigName);
        // A failed load leaves initialized false rather than throwing.
        if (loadConfig(TextUtils.isEmpty(appConfigName) ? H4c5f673a._se_v1("").intern() : appConfigName,
                context, true) == 0) {
            this.initialized = true;
        }
    }

    @Override
    public int parseFromCache(String str) {
        // config is replaced before parsing, so a failed parse leaves an empty GrsLocalConfig
        // rather than the previous one.
        this.config = new GrsLocalConfig();
        try {
            JSONObject jSONObject = new JSONObject(str);
            JSONObject appJson;
            try {
                // Only the first element of the top-level array is read; any further app entries
                // are ignored.
                appJson = jSONObject.getJSONArray(H4c5f673a._se_v1("").intern()).getJSONObject(0);
            } catch (JSONException e) {
                Logger.w(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), e);
                return -1;
            }
            try {
                String appName = appJson.getString(H4c5f673a._se_v1("").intern());
                this.config.setAppName(appName);
                try {
                    JSONArray jSONArray = appJson.getJSONArray(H4c5f673a._se_v1("").intern());
                    // An empty array fails with -1 even though the app name has already been
                    // stored in config.
                    if (jSONArray == null || jSONArray.length() == 0) {
                        return -1;
                    }
                    // The services section is optional; without it the parse still succeeds with
                    // only the app name.
                    if (appJson.has(H4c5f673a._se_v1("").intern())) {
                        parseServices(appJson.getJSONArray(H4c5f673a._se_v1("").intern()));
                    }
                    return 0;
                } catch (JSONException e) {
                    Logger.w(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), e);
                    return -1;
                }
            } catch (JSONException e) {
                Logger.w(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), e);
                return -1;
            }
        } catch (JSONException e) {
            Logger.w(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), e);
            return -1;
        }
    }

    @Override
    public int parseFromFile(String str) {
        JSONArray jSONArray;
        String countriesKey = H4c5f673a._se_v1("").intern();
        String groupsKey = H4c5f673a._se_v1("").intern();
        String tag = H4c5f673a._se_v1("").intern();
        // services is reset first, so entries from an earlier parse never mix with this one.
        this.services = new ArrayList(16);
        try {
            JSONObject jSONObject = new JSONObject(str);
            // the list may be stored under either of two keys
            if (jSONObject.has(groupsKey)) {
                jSONArray = jSONObject.getJSONArray(groupsKey);
            } else if (jSONObject.has(H4c5f673a._se_v1("").intern())) {
                jSONArray = jSONObject.getJSONArray(H4c5f673a._se_v1("").intern());
            } else {
                Logger.e(tag, H4c5f673a._se_v1("").intern());
                jSONArray = null;
            }
            if (jSONArray == null) {
                return -1;
            }
            // An empty group list is valid and leaves services empty, unlike a missing list.
            if (jSONArray.length() == 0) {
                return 0;
            }
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject groupJson = jSONArray.getJSONObject(i);
                LocalServiceEntry localServiceEntry = new LocalServiceEntry();
                // Each group must carry all three strings; a missing one throws JSONException and
                // ends the whole parse with -1.
                localServiceEntry.setId(groupJson.getString(H4c5f673a._se_v1("").intern()));
                localServiceEntry.setName(groupJson.getString(H4c5f673a._se_v1("").intern()));
                localServiceEntry.setDescription(groupJson.getString(H4c5f673a._se_v1("").intern()));
                String fallbackKey = H4c5f673a._se_v1("").intern();
                JSONArray countries = null;
                if (groupJson.has(countriesKey)) {
                    countries = groupJson.getJSONArray(countriesKey);
                } else if (groupJson.has(fallbackKey)) {
                    countries = groupJson.getJSONArray(fallbackKey);
                } else {
                    Logger.w(tag, H4c5f673a._se_v1("").intern());
                }
                HashSet countryCodes = new HashSet(16);
                // A group without countries fails the whole file at once, but groups added before
                // it stay in services; if the third group lacks countries, services holds two
                // entries when -1 is returned.
                if (countries == null || countries.length() == 0) {
                    return -1;
                }
                for (int j = 0; j < countries.length(); j++) {
                    // Each element is cast to String, and repeated codes collapse in the HashSet,
                    // so ["A","A","B"] gives two entries.
                    countryCodes.add((String) countries.get(j));
                }
                localServiceEntry.setCountries(countryCodes);
                this.services.add(localServiceEntry);
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(tag, H4c5f673a._se_v1("").intern(), e);
            return -1;
        }
    }

    @Override
    public int parseStringConfig(String str) {
        // Raw config text goes straight to the inherited parseConfig, and its result code is
        // returned unchanged.
        return parseConfig(str);
    }
}
