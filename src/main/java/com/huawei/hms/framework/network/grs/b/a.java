package com.huawei.hms.framework.network.grs.b;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class a {
    public com.huawei.hms.framework.network.grs.local.model.a a;

    public Map<String, String> c_3 = new ConcurrentHashMap<String, String>(16);

    /**
     * Country groups parsed from asset files; cleared once the shared country map has been filled.
     */
    public List<com.huawei.hms.framework.network.grs.local.model.b> b;

    public boolean d = false;

    public boolean e = false;

    public Set<String> f_3 = new HashSet<String>(16);

    /**
     * Load config
     */
    public int a(String fileName, Context context, boolean isParseFile) {
        if (this.a(fileName, context) != 0) {
            if (isParseFile) {
                return -1;
            }
        }

        a(context);

        return 0;
    }

    public com.huawei.hms.framework.network.grs.local.model.a a() {
        return a;
    }

    public boolean c() {
        return d;
    }

    /**
     * Get a local config value of a service.
     * @param serviceId the id of service.
     * @param valueName the name of attribute.
     * @return specific local config value, or null if the service has no local config.
     */
    public String a(Context context, com.huawei.hms.framework.network.grs.a.a cacheService, GrsBaseInfo grsBaseInfo,
                    String serviceId, String valueName, boolean isSameCountry) {
        Map<String, String> ret = this.a(context, cacheService, grsBaseInfo, serviceId, isSameCountry);
        if (ret == null) {
            Logger.w(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), serviceId);
            return null;
        }

        return ret.get(valueName);
    }

    public Map<String, String> a(Context context, com.huawei.hms.framework.network.grs.a.a cacheService,
                                 GrsBaseInfo grsBaseInfo, String serviceId, boolean isSameCountry) {
        if (!d) {
            return null;
        }

        String tag = H4c5f673a._se_v1("").intern();
        if (a == null) {
            Logger.w(tag, H4c5f673a._se_v1("").intern());
            return null;
        }

        com.huawei.hms.framework.network.grs.local.model.c service = a.a(serviceId);
        if (service == null) {
            Logger.w(tag, H4c5f673a._se_v1("").intern(), serviceId);
            return null;
        }

        String country = f.a(context, cacheService, service.b(), grsBaseInfo, isSameCountry);
        if (country == null) {
            Logger.w(tag, H4c5f673a._se_v1("").intern(), service.b());
            return null;
        }

        List<com.huawei.hms.framework.network.grs.local.model.b> serviceEntries = service.a();
        Map<String, String> countryMap;
        // services without their own country groups use the shared country map
        if (serviceEntries == null || serviceEntries.size() == 0) {
            countryMap = c_3;
        } else {
            countryMap = a(serviceEntries, grsBaseInfo, country);
        }

        com.huawei.hms.framework.network.grs.local.model.d endpoint = service.a(countryMap.get(country));
        if (endpoint == null) {
            return null;
        }
        return endpoint.a();
    }

    /**
     * Get the set of service ids which are parsed successfully.
     * @return the parsed service ids
     */
    public Set<String> b() {
        return f_3;
    }

    private Map<String, String> a(List<com.huawei.hms.framework.network.grs.local.model.b> serviceEntries,
                                  GrsBaseInfo grsBaseInfo, String country) {
        Map<String, String> countryMap = new ConcurrentHashMap<String, String>(16);
        // default group entry
        countryMap.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        for (com.huawei.hms.framework.network.grs.local.model.b entry : serviceEntries) {
            if (entry.a().contains(grsBaseInfo.getIssueCountry())) {
                countryMap.put(grsBaseInfo.getIssueCountry(), entry.b());
            }
            if (entry.a().contains(grsBaseInfo.getRegCountry())) {
                countryMap.put(grsBaseInfo.getRegCountry(), entry.b());
            }
            if (entry.a().contains(grsBaseInfo.getSerCountry())) {
                countryMap.put(grsBaseInfo.getSerCountry(), entry.b());
            }
            if (entry.a().contains(country)) {
                Logger.v(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
                countryMap.put(country, entry.b());
            }
        }

        return countryMap;
    }

    private int a(String file, Context context) {
        String content = com.huawei.hms.framework.network.grs.d.c.a(file, context);
        int code = this.f(content);
        if (code == 0) {
            Logger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            return 0;
        }
        return -1;
    }

    private int a(Context context) {
        String tag = H4c5f673a._se_v1("").intern();
        AssetManager assets = context.getAssets();
        int result = -1;
        try {
            String[] fileList = assets.list("");
            if (fileList != null && fileList.length > 0) {
                for (String assetFile : fileList) {
                    if (Pattern.matches(H4c5f673a._se_v1("").intern(), assetFile)) {
                        String content = com.huawei.hms.framework.network.grs.d.c.a(assetFile, context);
                        int ret = g(content);
                        if (ret == 0) {
                            Logger.i(tag, H4c5f673a._se_v1("").intern());
                            result = 0;
                        }
                    }
                }
            }
        } catch (IOException ex) {
            Logger.w(tag, H4c5f673a._se_v1("").intern());
        }

        return result;
    }

    private int f(String input) {
        if (TextUtils.isEmpty(input)) {
            return -1;
        }
        if (e) {
            int ret = b(input);
            if (ret != 0) {
                return ret;
            }
        }

        int ret = a(input);

        if (ret != 0) {
            return ret;
        }
        return e(input);
    }

    private int g(String input) {
        if (TextUtils.isEmpty(input)) {
            return -1;
        }
        if (e && (b == null || b.isEmpty())) {
            int ret = c(input);
            if (ret != 0) {
                return ret;
            }
        }

        return d(input);
    }

    public int d(String jsonString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException ex) {
            Logger.w(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), ex);
            return -1;
        }
        try {
            JSONArray services = jsonObject.getJSONArray(H4c5f673a._se_v1("").intern());
            this.b(services);
        } catch (JSONException ex) {
            Logger.w(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), ex);
            return -1;
        }

        return 0;
    }

    /**
     * Parse countryGroups of serviceEntry.
     */
    public List<com.huawei.hms.framework.network.grs.local.model.b> a(JSONArray jsonArray) {
        List<com.huawei.hms.framework.network.grs.local.model.b> result;
        String keyForCountries = H4c5f673a._se_v1("").intern();
        String tag = H4c5f673a._se_v1("").intern();
        if (jsonArray == null || jsonArray.length() == 0) {
            return new ArrayList<com.huawei.hms.framework.network.grs.local.model.b>();
        }
        try {
            result = new ArrayList<com.huawei.hms.framework.network.grs.local.model.b>(16);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                com.huawei.hms.framework.network.grs.local.model.b entry =
                        new com.huawei.hms.framework.network.grs.local.model.b();
                entry.b(jsonObject.getString(H4c5f673a._se_v1("").intern()));
                entry.c(jsonObject.getString(H4c5f673a._se_v1("").intern()));

                entry.a(jsonObject.getString(H4c5f673a._se_v1("").intern()));

                JSONArray countriesArray = null;
                if (jsonObject.has(keyForCountries)) {
                    countriesArray = jsonObject.getJSONArray(keyForCountries);
                } else {
                    String keyForCountry = H4c5f673a._se_v1("").intern();
                    if (jsonObject.has(keyForCountry)) {
                        countriesArray = jsonObject.getJSONArray(keyForCountry);
                    } else {
                        Logger.w(tag, H4c5f673a._se_v1("").intern());
                    }
                }

                Set<String> countryCodes = new HashSet<String>(16);
                if (countriesArray == null || countriesArray.length() == 0) {
                    return new ArrayList<com.huawei.hms.framework.network.grs.local.model.b>();
                } else {
                    for (int j = 0; j < countriesArray.length(); j++) {
                        String country = (String) countriesArray.get(j);
                        countryCodes.add(country);
                    }
                }

                entry.a(countryCodes);
                result.add(entry);
            }
        } catch (JSONException ex) {
            Logger.w(tag, H4c5f673a._se_v1("").intern(), ex);
            return new ArrayList<com.huawei.hms.framework.network.grs.local.model.b>();
        }
        return result;
    }

    /**
     * Parse countries.
     */
    public int c(String jsonString) {
        String keyForCountries = H4c5f673a._se_v1("").intern();
        String tag = H4c5f673a._se_v1("").intern();
        JSONObject jsonObject;
        JSONArray countries = null;
        b = new ArrayList<com.huawei.hms.framework.network.grs.local.model.b>(16);
        try {
            jsonObject = new JSONObject(jsonString);
            if (jsonObject.has(keyForCountries)) {
                countries = jsonObject.getJSONArray(keyForCountries);
            } else {
                String keyForCountry = H4c5f673a._se_v1("").intern();
                if (jsonObject.has(keyForCountry)) {
                    countries = jsonObject.getJSONArray(keyForCountry);
                } else {
                    Logger.e(tag, H4c5f673a._se_v1("").intern());
                }
            }

            if (countries == null) {
                return -1;
            }
            b.addAll(a(countries));

        } catch (JSONException ex) {
            Logger.w(tag, H4c5f673a._se_v1("").intern(), ex);
            return -1;
        }
        return 0;
    }

    /**
     * Parse services.
     */
    public void b(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            com.huawei.hms.framework.network.grs.local.model.c l =
                    new com.huawei.hms.framework.network.grs.local.model.c();
            String id = obj.getString(H4c5f673a._se_v1("").intern());
            l.b(id);
            if (f_3.contains(id)) {
                continue;
            }
            f_3.add(id);
            if (!e) {
                continue;
            }
            l.c(obj.getString(H4c5f673a._se_v1("").intern()));

            JSONArray endpoints = obj.getJSONArray(H4c5f673a._se_v1("").intern());

            String tag = H4c5f673a._se_v1("").intern();
            for (int j = 0; j < endpoints.length(); j++) {
                JSONObject enJson = (JSONObject) endpoints.get(j);
                com.huawei.hms.framework.network.grs.local.model.d le =
                        new com.huawei.hms.framework.network.grs.local.model.d();
                String key = H4c5f673a._se_v1("").intern();
                if (enJson.has(key)) {
                    le.a(enJson.getString(key));
                } else {
                    key = H4c5f673a._se_v1("").intern();
                    if (enJson.has(key)) {
                        le.a(enJson.getString(key));
                    } else {
                        Logger.v(tag, H4c5f673a._se_v1("").intern());
                        le.a(H4c5f673a._se_v1("").intern());
                    }
                }

                JSONObject values = enJson.getJSONObject(H4c5f673a._se_v1("").intern());
                HashMap<String, String> valueMap = new HashMap<String, String>(16);
                Iterator<String> vmKeys = values.keys();
                while (vmKeys.hasNext()) {
                    String vmKey = vmKeys.next();
                    valueMap.put(vmKey, values.getString(vmKey));
                }
                le.a(valueMap);
                l.a(le.b(), le);
            }
            String strForCountries = H4c5f673a._se_v1("").intern();
            List<com.huawei.hms.framework.network.grs.local.model.b> localServiceEntries = null;
            if (obj.has(strForCountries)) {
                localServiceEntries = a(obj.getJSONArray(strForCountries));
            } else {
                strForCountries = H4c5f673a._se_v1("").intern();
                if (obj.has(strForCountries)) {
                    localServiceEntries = a(obj.getJSONArray(strForCountries));
                } else {
                    Logger.i(tag, H4c5f673a._se_v1("").intern());
                }
            }
            l.a(localServiceEntries);
            if (a == null) {
                a = new com.huawei.hms.framework.network.grs.local.model.a();
            }
            a.a(id, l);
        }
    }

    /**
     * Fills the shared country map from the parsed country groups.
     * @param grsBaseInfo this param is used for set country value.
     */
    public void a(GrsBaseInfo grsBaseInfo) {
        c_3.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        if (b == null || b.isEmpty()) {
            return;
        }
        for (com.huawei.hms.framework.network.grs.local.model.b entry : b) {
            if (entry.a().contains(grsBaseInfo.getIssueCountry())) {
                c_3.put(grsBaseInfo.getIssueCountry(), entry.b());
            }
            if (entry.a().contains(grsBaseInfo.getRegCountry())) {
                c_3.put(grsBaseInfo.getRegCountry(), entry.b());
            }
            if (entry.a().contains(grsBaseInfo.getSerCountry())) {
                c_3.put(grsBaseInfo.getSerCountry(), entry.b());
            }
        }

        // the groups are only needed until the shared map is filled
        b = null;
    }

    /**
     * Config parser step for a file's content; 0 means the content was accepted.
     */
    public abstract int a(String str);

    /**
     * Config parser step used first when country groups are enabled; 0 means the content was accepted.
     */
    public abstract int b(String str);

    /**
     * Last config parser step for a file's content; 0 means the content was accepted.
     */
    public abstract int e(String str);

}
