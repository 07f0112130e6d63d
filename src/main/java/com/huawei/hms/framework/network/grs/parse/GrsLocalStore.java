/*
 * Loads the local route config from app assets and answers which address values a service has for
 * the caller's country. loadConfig parses one named asset and then every asset whose name matches
 * a pattern; parsed services go into config and visitedKeys, and country groups go into services,
 * which fillCountryGroupMap folds into the shared countryGroupMap. getServiceUrls resolves the
 * country for a service's routeBy, maps it to a group id and returns that group's address map.
 * Subclasses supply the three parse steps applied to the named file, and because the fields are
 * public and kept across calls, lookups through the shared map find nothing until
 * fillCountryGroupMap has run.
 */
package com.huawei.hms.framework.network.grs.parse;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.CacheService;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalConfig;
import com.huawei.hms.framework.network.grs.local.model.LocalAddressEntry;
import com.huawei.hms.framework.network.grs.local.model.LocalApplication;
import com.huawei.hms.framework.network.grs.local.model.LocalServiceEntry;
import com.huawei.hms.framework.network.grs.util.AssetReader;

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

public abstract class GrsLocalStore {
    /**
     * Created lazily by parseServices for the first service it keeps; stays null if no service was
     * parsed with useCache set, and getServiceUrls then returns null.
     */
    public GrsLocalConfig config;

    /**
     * Shared map from country code to group id, used by services that have no groups of their own;
     * filled by fillCountryGroupMap.
     */
    public Map<String, String> countryGroupMap = new ConcurrentHashMap<String, String>(16);

    /**
     * Country groups parsed from asset files; cleared once the shared country map has been filled.
     */
    public List<LocalServiceEntry> services;

    /**
     * Public and not set by any method of this class; getServiceUrls returns null while it is
     * false.
     */
    public boolean initialized = false;

    /**
     * Gates the detailed parsing: when false, parseServices only records ids in visitedKeys,
     * parseAssetContent skips country groups and parseFileContent skips parseFromFile.
     */
    public boolean useCache = false;

    /**
     * Ids of every service parseServices has seen; a later service whose id is already here is
     * skipped, so the first asset that names an id wins.
     */
    public Set<String> visitedKeys = new HashSet<String>(16);

    /**
     * Load config
     */
    public int loadConfig(String fileName, Context context, boolean isParseFile) {
        // A failure of the named file returns -1 only when isParseFile is true; otherwise loading
        // goes on to the matching assets and the method returns 0 even if nothing was parsed.
        if (this.loadFile(fileName, context) != 0) {
            if (isParseFile) {
                return -1;
            }
        }

        // Its result is ignored, so failing to list or parse these assets does not change the
        // return value.
        loadMatchingAssets(context);

        return 0;
    }

    public GrsLocalConfig getConfig() {
        return config;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Get a local config value of a service.
     * @param serviceId the id of service.
     * @param valueName the name of attribute.
     * @return specific local config value, or null if the service has no local config.
     */
    public String getServiceUrl(Context context, CacheService cacheService, GrsBaseInfo grsBaseInfo,
                    String serviceId, String valueName, boolean isSameCountry) {
        // Delegates the whole lookup, so null here covers an uninitialized store, no config, an
        // unknown service, an unresolved country and a missing group alike.
        Map<String, String> ret = this.getServiceUrls(context, cacheService, grsBaseInfo, serviceId, isSameCountry);
        if (ret == null) {
            Logger.w(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), serviceId);
            return null;
        }

        // Also null when the group's address map has no entry for valueName.
        return ret.get(valueName);
    }

    public Map<String, String> getServiceUrls(Context context, CacheService cacheService,
                                 GrsBaseInfo grsBaseInfo, String serviceId, boolean isSameCountry) {
        if (!initialized) {
            return null;
        }

        String tag = H4c5f673a._se_v1("").intern();
        if (config == null) {
            Logger.w(tag, H4c5f673a._se_v1("").intern());
            return null;
        }

        // Ids are the keys parseServices stored; a service seen only while useCache was false has
        // no entry and gives null.
        LocalApplication service = config.getApplication(serviceId);
        if (service == null) {
            Logger.w(tag, H4c5f673a._se_v1("").intern(), serviceId);
            return null;
        }

        // The country is chosen from the service's routeBy value by CountryCodeResolver, using the
        // base info and the cache; null means no country could be chosen.
        String country = CountryCodeResolver.resolveCountry(context, cacheService, service.getRouteBy(), grsBaseInfo, isSameCountry);
        if (country == null) {
            Logger.w(tag, H4c5f673a._se_v1("").intern(), service.getRouteBy());
            return null;
        }

        List<LocalServiceEntry> serviceEntries = service.getServiceEntries();
        Map<String, String> countryMap;
        // services without their own country groups use the shared country map
        if (serviceEntries == null || serviceEntries.size() == 0) {
            // This map is filled once by fillCountryGroupMap, so it reflects the base info passed
            // then, not the one passed to this call.
            countryMap = countryGroupMap;
        } else {
            // Built on each call from this base info, so a service with its own groups always
            // matches against the current countries.
            countryMap = buildCountryMap(serviceEntries, grsBaseInfo, country);
        }

        // Two lookups: country to group id, then group id to address entry. Example: a country
        // found in group G maps to G, and if the service has no address entry named G the result
        // is null; a country in no group gives a null id, which also yields no entry.
        LocalAddressEntry endpoint = service.getAddressEntry(countryMap.get(country));
        if (endpoint == null) {
            return null;
        }
        return endpoint.getAddresses();
    }

    /**
     * Get the set of service ids which are parsed successfully.
     * @return the parsed service ids
     */
    public Set<String> getVisitedKeys() {
        return visitedKeys;
    }

    /**
     * Builds a new country-to-group-id map for one service. It first puts a default entry, then
     * for each group adds the getIssueCountry, getRegCountry and getSerCountry values and the
     * resolved country whenever the group contains them. Groups are scanned in list order and put
     * overwrites, so a country listed in two groups takes the later group's id.
     */
    private Map<String, String> buildCountryMap(List<LocalServiceEntry> serviceEntries,
                                  GrsBaseInfo grsBaseInfo, String country) {
        Map<String, String> countryMap = new ConcurrentHashMap<String, String>(16);
        // default group entry
        countryMap.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        for (LocalServiceEntry entry : serviceEntries) {
            if (entry.getCountries().contains(grsBaseInfo.getIssueCountry())) {
                countryMap.put(grsBaseInfo.getIssueCountry(), entry.getId());
            }
            if (entry.getCountries().contains(grsBaseInfo.getRegCountry())) {
                countryMap.put(grsBaseInfo.getRegCountry(), entry.getId());
            }
            if (entry.getCountries().contains(grsBaseInfo.getSerCountry())) {
                countryMap.put(grsBaseInfo.getSerCountry(), entry.getId());
            }
            // The resolved country is checked too, since it can differ from all three base-info
            // countries.
            if (entry.getCountries().contains(country)) {
                Logger.v(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
                countryMap.put(country, entry.getId());
            }
        }

        return countryMap;
    }

    /**
     * Reads the named asset and runs parseFileContent; returns 0 on success and -1 otherwise,
     * including when the content is empty.
     */
    private int loadFile(String file, Context context) {
        String content = AssetReader.readAsset(file, context);
        int code = this.parseFileContent(content);
        if (code == 0) {
            Logger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            return 0;
        }
        return -1;
    }

    /**
     * Lists the top level of the app's assets and parses each file whose name matches a pattern.
     * Returns 0 if at least one file parsed, and -1 if none did or the listing threw IOException;
     * a file that fails does not stop the others.
     */
    private int loadMatchingAssets(Context context) {
        String tag = H4c5f673a._se_v1("").intern();
        AssetManager assets = context.getAssets();
        int result = -1;
        try {
            String[] fileList = assets.list("");
            if (fileList != null && fileList.length > 0) {
                for (String assetFile : fileList) {
                    if (Pattern.matches(H4c5f673a._se_v1("").intern(), assetFile)) {
                        String content = AssetReader.readAsset(assetFile, context);
                        int ret = parseAssetContent(content);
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

    /**
     * Runs the subclass steps as a chain that stops at the first nonzero result: parseFromFile
     * only when useCache is set, then parseFromCache, then parseStringConfig, whose result is
     * returned. Example: with useCache false and parseFromCache returning 0, the answer is
     * whatever parseStringConfig returns.
     */
    private int parseFileContent(String input) {
        if (TextUtils.isEmpty(input)) {
            return -1;
        }
        if (useCache) {
            int ret = parseFromFile(input);
            if (ret != 0) {
                return ret;
            }
        }

        int ret = parseFromCache(input);

        if (ret != 0) {
            return ret;
        }
        return parseStringConfig(input);
    }

    /**
     * Country groups are read only when useCache is set and no groups are held yet, so the first
     * asset whose groups parse to a non-empty list supplies them until fillCountryGroupMap clears
     * them. If reading groups fails, this asset's services are not parsed.
     */
    private int parseAssetContent(String input) {
        if (TextUtils.isEmpty(input)) {
            return -1;
        }
        if (useCache && (services == null || services.isEmpty())) {
            int ret = parseCountries(input);
            if (ret != 0) {
                return ret;
            }
        }

        return parseConfig(input);
    }

    /**
     * Parses the JSON text and passes the services array found under a fixed key to parseServices.
     * Returns -1 if the text is not JSON, the array is missing or any service entry is malformed;
     * services added before a malformed one stay in config and visitedKeys.
     */
    public int parseConfig(String jsonString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException ex) {
            Logger.w(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), ex);
            return -1;
        }
        try {
            JSONArray services = jsonObject.getJSONArray(H4c5f673a._se_v1("").intern());
            this.parseServices(services);
        } catch (JSONException ex) {
            Logger.w(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), ex);
            return -1;
        }

        return 0;
    }

    /**
     * Parse countryGroups of serviceEntry.
     */
    public List<LocalServiceEntry> parseCountryGroups(JSONArray jsonArray) {
        // Turns a JSON array of group objects into LocalServiceEntry items, each with an id, name,
        // description and set of country codes. The countries array is read under one key or, if
        // that is absent, a second key. A group with no countries array or an empty one makes the
        // whole result empty, not just that group, as does any JSONException; null or empty input
        // also gives an empty list.
        List<LocalServiceEntry> result;
        String keyForCountries = H4c5f673a._se_v1("").intern();
        String tag = H4c5f673a._se_v1("").intern();
        if (jsonArray == null || jsonArray.length() == 0) {
            return new ArrayList<LocalServiceEntry>();
        }
        try {
            result = new ArrayList<LocalServiceEntry>(16);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                LocalServiceEntry entry = new LocalServiceEntry();
                entry.setId(jsonObject.getString(H4c5f673a._se_v1("").intern()));
                entry.setName(jsonObject.getString(H4c5f673a._se_v1("").intern()));

                entry.setDescription(jsonObject.getString(H4c5f673a._se_v1("").intern()));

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

                // Being a set, duplicate country codes within one group collapse to one.
                Set<String> countryCodes = new HashSet<String>(16);
                if (countriesArray == null || countriesArray.length() == 0) {
                    return new ArrayList<LocalServiceEntry>();
                } else {
                    for (int j = 0; j < countriesArray.length(); j++) {
                        // A non-string element makes this cast throw ClassCastException, which is
                        // not a JSONException and so leaves the method.
                        String country = (String) countriesArray.get(j);
                        countryCodes.add(country);
                    }
                }

                entry.setCountries(countryCodes);
                result.add(entry);
            }
        } catch (JSONException ex) {
            Logger.w(tag, H4c5f673a._se_v1("").intern(), ex);
            return new ArrayList<LocalServiceEntry>();
        }
        return result;
    }

    /**
     * Parse countries.
     */
    public int parseCountries(String jsonString) {
        // Reads the groups array under one key or a fallback key. Returns -1 if neither key is
        // present or the JSON is invalid, and 0 otherwise, even when parseCountryGroups returned
        // an empty list because one group was bad.
        String keyForCountries = H4c5f673a._se_v1("").intern();
        String tag = H4c5f673a._se_v1("").intern();
        JSONObject jsonObject;
        JSONArray countries = null;
        // Assigned before parsing, so a failed call still replaces the earlier groups with an
        // empty list.
        services = new ArrayList<LocalServiceEntry>(16);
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
            services.addAll(parseCountryGroups(countries));

        } catch (JSONException ex) {
            Logger.w(tag, H4c5f673a._se_v1("").intern(), ex);
            return -1;
        }
        return 0;
    }

    /**
     * Parse services.
     */
    public void parseServices(JSONArray jsonArray) throws JSONException {
        // For each service object, records its id and, only when useCache is set, builds a
        // LocalApplication with its routeBy, address entries and optional country groups and
        // stores it in config under that id. An id already seen is skipped, so across assets the
        // first definition wins. A missing required field throws JSONException out of the loop,
        // leaving earlier services in place.
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            LocalApplication l = new LocalApplication();
            String id = obj.getString(H4c5f673a._se_v1("").intern());
            l.setName(id);
            if (visitedKeys.contains(id)) {
                continue;
            }
            // Added before the details are parsed, so if a later field throws, the id stays
            // marked, no later asset can supply it, and config has no entry for it.
            visitedKeys.add(id);
            // With useCache false only the id set is built, and getServiceUrls finds no
            // application for these ids.
            if (!useCache) {
                continue;
            }
            l.setRouteBy(obj.getString(H4c5f673a._se_v1("").intern()));

            JSONArray endpoints = obj.getJSONArray(H4c5f673a._se_v1("").intern());

            String tag = H4c5f673a._se_v1("").intern();
            for (int j = 0; j < endpoints.length(); j++) {
                JSONObject enJson = (JSONObject) endpoints.get(j);
                LocalAddressEntry le = new LocalAddressEntry();
                // The entry's name comes from one key, else a second key, else a fixed default.
                // This name is the group id getServiceUrls looks up, and a later entry with the
                // same name replaces the earlier one.
                String key = H4c5f673a._se_v1("").intern();
                if (enJson.has(key)) {
                    le.setName(enJson.getString(key));
                } else {
                    key = H4c5f673a._se_v1("").intern();
                    if (enJson.has(key)) {
                        le.setName(enJson.getString(key));
                    } else {
                        Logger.v(tag, H4c5f673a._se_v1("").intern());
                        le.setName(H4c5f673a._se_v1("").intern());
                    }
                }

                // A missing values object throws; otherwise each of its keys is read as a string
                // into a new map.
                JSONObject values = enJson.getJSONObject(H4c5f673a._se_v1("").intern());
                HashMap<String, String> valueMap = new HashMap<String, String>(16);
                Iterator<String> vmKeys = values.keys();
                while (vmKeys.hasNext()) {
                    String vmKey = vmKeys.next();
                    valueMap.put(vmKey, values.getString(vmKey));
                }
                le.setAddresses(valueMap);
                l.addAddressEntry(le.getName(), le);
            }
            // Groups come from one key or a fallback; if neither is present the service keeps null
            // entries, and getServiceUrls then uses the shared countryGroupMap for it.
            String strForCountries = H4c5f673a._se_v1("").intern();
            List<LocalServiceEntry> localServiceEntries = null;
            if (obj.has(strForCountries)) {
                localServiceEntries = parseCountryGroups(obj.getJSONArray(strForCountries));
            } else {
                strForCountries = H4c5f673a._se_v1("").intern();
                if (obj.has(strForCountries)) {
                    localServiceEntries = parseCountryGroups(obj.getJSONArray(strForCountries));
                } else {
                    Logger.i(tag, H4c5f673a._se_v1("").intern());
                }
            }
            l.setServiceEntries(localServiceEntries);
            // Created on first use, so the config holds only services parsed while useCache was
            // set.
            if (config == null) {
                config = new GrsLocalConfig();
            }
            config.addApplication(id, l);
        }
    }

    /**
     * Fills the shared country map from the parsed country groups.
     * @param grsBaseInfo this param is used for set country value.
     */
    public void fillCountryGroupMap(GrsBaseInfo grsBaseInfo) {
        // Put first so the default entry is present even when no groups were parsed.
        countryGroupMap.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        // After one full run services is null, so a second call only puts the default entry again,
        // and the map keeps the countries of the first call.
        if (services == null || services.isEmpty()) {
            return;
        }
        // Same matching as buildCountryMap but only for the base info's three countries; a later
        // group overwrites an earlier one for the same country.
        for (LocalServiceEntry entry : services) {
            if (entry.getCountries().contains(grsBaseInfo.getIssueCountry())) {
                countryGroupMap.put(grsBaseInfo.getIssueCountry(), entry.getId());
            }
            if (entry.getCountries().contains(grsBaseInfo.getRegCountry())) {
                countryGroupMap.put(grsBaseInfo.getRegCountry(), entry.getId());
            }
            if (entry.getCountries().contains(grsBaseInfo.getSerCountry())) {
                countryGroupMap.put(grsBaseInfo.getSerCountry(), entry.getId());
            }
        }

        // the groups are only needed until the shared map is filled
        services = null;
    }

    /**
     * Config parser step for a file's content; 0 means the content was accepted.
     */
    public abstract int parseFromCache(String str);

    /**
     * Config parser step used first when country groups are enabled; 0 means the content was accepted.
     */
    public abstract int parseFromFile(String str);

    /**
     * Last config parser step for a file's content; 0 means the content was accepted.
     */
    public abstract int parseStringConfig(String str);

}
