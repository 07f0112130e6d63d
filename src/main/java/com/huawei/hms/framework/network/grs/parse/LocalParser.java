/*
 * Parses local routing configuration JSON into the GrsLocalConfig and the service list held by the
 * inherited store. parseFromCache reads a config header made of a name, a version and a non-empty
 * service array. parseFromFile fills the services list from a services object. parseStringConfig
 * builds a LocalApplication for each application key not seen before, with its address entries,
 * and hands each service block to parseServices. The three int-returning parsers give 0 on success
 * and -1 on failure, logging the cause, and most lookups try a primary key before a fallback key.
 */
package com.huawei.hms.framework.network.grs.parse;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalConfig;
import com.huawei.hms.framework.network.grs.local.model.LocalAddressEntry;
import com.huawei.hms.framework.network.grs.local.model.LocalApplication;
import com.huawei.hms.framework.network.grs.local.model.LocalServiceEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The config, services, useCache, initialized and visitedKeys fields used here are not declared in
 * this class, so they come from GrsLocalStore and their state carries across calls on the same
 * instance.
 */
public class LocalParser extends GrsLocalStore {
    public LocalParser(Context context, boolean useCache) {
        // useCache is assigned before loadConfig runs, so anything reached during loading already
        // sees the caller's choice.
        this.useCache = useCache;
        // initialized is set only when loadConfig returns 0; any other result leaves it at its
        // prior value.
        if (loadConfig(H4c5f673a._se_v1("").intern(), context, false) == 0) {
            this.initialized = true;
        }
    }

    @Override
    public int parseFromCache(String str) {
        JSONObject configObject;
        // config is replaced before any parsing, so even a failed call leaves a fresh, empty
        // GrsLocalConfig rather than the previous one.
        this.config = new GrsLocalConfig();
        try {
            JSONObject root = new JSONObject(str);
            // Each required key has its own try block, so a missing or mistyped value logs a
            // warning and returns -1 at that point without reading the later keys.
            try {
                configObject = root.getJSONObject(H4c5f673a._se_v1("").intern());
            } catch (JSONException e) {
                Logger.w(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), e);
                return -1;
            }
            String nameKey = H4c5f673a._se_v1("").intern();
            try {
                String name = configObject.getString(nameKey);
                String versionKey = H4c5f673a._se_v1("").intern();
                try {
                    long version = configObject.getLong(versionKey);
                    String servicesKey = H4c5f673a._se_v1("").intern();
                    try {
                        JSONArray serviceArray = configObject.getJSONArray(servicesKey);
                        // Name and version are stored as soon as all three keys read successfully,
                        // before the array length is checked. An empty service array therefore
                        // returns -1 but still leaves name and version set.
                        this.config.setName(name);
                        this.config.setVersion(version);
                        return (serviceArray == null || serviceArray.length() == 0) ? -1 : 0;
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
        } catch (JSONException e) {
            Logger.w(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), e);
            return -1;
        }
    }

    /**
     * Returns one LocalServiceEntry per key of jsonObject, or an empty list when the object is
     * null or empty, when any entry lacks values, or when any lookup throws. Callers cannot tell
     * these cases apart from an object that simply had no services.
     */
    public List<LocalServiceEntry> parseServices(JSONArray jsonArray, JSONObject jsonObject) {
        String valuesKey = H4c5f673a._se_v1("").intern();
        String tag = H4c5f673a._se_v1("").intern();
        if (jsonObject == null || jsonObject.length() == 0) {
            return new ArrayList<>();
        }
        JSONException e;
        try {
            List<LocalServiceEntry> entries = new ArrayList<>(16);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String serviceName = keys.next();
                LocalServiceEntry localServiceEntry = new LocalServiceEntry();
                localServiceEntry.setName(serviceName);
                JSONObject entryObject = jsonObject.getJSONObject(serviceName);
                // getString throws when the route or description key is absent, which sends
                // control to the catch and discards every entry built so far.
                localServiceEntry.setRouteBy(entryObject.getString(H4c5f673a._se_v1("").intern()));
                localServiceEntry.setDescription(entryObject.getString(H4c5f673a._se_v1("").intern()));
                JSONArray valueArray = null;
                // the values may be stored under either of two keys
                String arrayKey = entryObject.has(valuesKey) ? valuesKey : entryObject.has(H4c5f673a._se_v1("").intern()) ? H4c5f673a._se_v1("").intern() : null;
                if (arrayKey == null) {
                    Logger.w(tag, H4c5f673a._se_v1("").intern());
                } else {
                    valueArray = entryObject.getJSONArray(arrayKey);
                }
                // A HashSet removes duplicates, so a value array of "a", "a", "b" stores two
                // countries.
                Set<String> values = new HashSet<>(16);
                if (valueArray != null) {
                    if (valueArray.length() != 0) {
                        for (int i = 0; i < valueArray.length(); i++) {
                            values.add((String) valueArray.get(i));
                        }
                        localServiceEntry.setCountries(values);
                        entries.add(localServiceEntry);
                        continue;
                    }
                }
                // an entry without values invalidates the whole result
                return new ArrayList<>();
            }
            return entries;
        } catch (JSONException caught) {
            e = caught;
        }
        Logger.w(tag, H4c5f673a._se_v1("").intern(), e);
        return new ArrayList<>();
    }

    @Override
    public int parseFromFile(String str) {
        JSONObject servicesObject;
        String valuesKey = H4c5f673a._se_v1("").intern();
        String servicesKey = H4c5f673a._se_v1("").intern();
        String tag = H4c5f673a._se_v1("").intern();
        // services is reset at the start, so entries from an earlier call never mix with this one.
        this.services = new ArrayList<>(16);
        String fallbackServicesKey = H4c5f673a._se_v1("").intern();
        try {
            JSONObject root = new JSONObject(str);
            if (root.has(servicesKey)) {
                servicesObject = root.getJSONObject(servicesKey);
            } else if (root.has(fallbackServicesKey)) {
                servicesObject = root.getJSONObject(fallbackServicesKey);
            } else {
                Logger.e(tag, H4c5f673a._se_v1("").intern());
                servicesObject = null;
            }
            if (servicesObject == null) {
                return -1;
            }
            // An empty services object skips the loop and returns 0 with an empty services list.
            if (servicesObject.length() != 0) {
                Iterator<String> keys = servicesObject.keys();
                while (keys.hasNext()) {
                    String serviceName = keys.next();
                    LocalServiceEntry localServiceEntry = new LocalServiceEntry();
                    localServiceEntry.setName(serviceName);
                    JSONObject entryObject = servicesObject.getJSONObject(serviceName);
                    localServiceEntry.setRouteBy(entryObject.getString(H4c5f673a._se_v1("").intern()));
                    localServiceEntry.setDescription(entryObject.getString(H4c5f673a._se_v1("").intern()));
                    String arrayKey = entryObject.has(valuesKey) ? valuesKey : entryObject.has(H4c5f673a._se_v1("").intern()) ? H4c5f673a._se_v1("").intern() : null;
                    JSONArray valueArray = null;
                    if (arrayKey == null) {
                        Logger.w(tag, H4c5f673a._se_v1("").intern());
                    } else {
                        valueArray = entryObject.getJSONArray(arrayKey);
                    }
                    Set<String> values = new HashSet<>(16);
                    if (valueArray != null) {
                        if (valueArray.length() != 0) {
                            for (int i = 0; i < valueArray.length(); i++) {
                                values.add((String) valueArray.get(i));
                            }
                            localServiceEntry.setCountries(values);
                            this.services.add(localServiceEntry);
                            continue;
                        }
                    }
                    // This -1 does not roll back services: entries added for earlier keys stay in
                    // the list.
                    return -1;
                }
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(tag, H4c5f673a._se_v1("").intern(), e);
            return -1;
        }
    }

    @Override
    public int parseStringConfig(String str) {
        // This method adds to config rather than replacing it, so repeated calls accumulate
        // applications.
        String nameKey = H4c5f673a._se_v1("").intern();
        String fallbackServicesKey = H4c5f673a._se_v1("").intern();
        String servicesKey = H4c5f673a._se_v1("").intern();
        String tag = H4c5f673a._se_v1("").intern();
        try {
            JSONObject root = new JSONObject(str);
            try {
                JSONObject applications = root.getJSONObject(H4c5f673a._se_v1("").intern());
                Iterator<String> keys = applications.keys();
                while (keys.hasNext()) {
                    String appName = keys.next();
                    LocalApplication application = new LocalApplication();
                    application.setName(appName);
                    // each application is parsed only once
                    if (!visitedKeys.contains(appName)) {
                        // The name is recorded as visited before the useCache test, so with
                        // useCache false the application is marked as seen but nothing is stored
                        // for it.
                        visitedKeys.add(appName);
                        if (this.useCache) {
                            JSONObject appObject = applications.getJSONObject(appName);
                            application.setRouteBy(appObject.getString(H4c5f673a._se_v1("").intern()));
                            JSONArray addressArray = appObject.getJSONArray(H4c5f673a._se_v1("").intern());
                            for (int i = 0; i < addressArray.length(); i++) {
                                JSONObject addressObject = (JSONObject) addressArray.get(i);
                                LocalAddressEntry addressEntry = new LocalAddressEntry();
                                boolean hasName = addressObject.has(nameKey);
                                String fallbackNameKey = H4c5f673a._se_v1("").intern();
                                String name;
                                if (hasName) {
                                    name = addressObject.getString(nameKey);
                                } else if (addressObject.has(fallbackNameKey)) {
                                    name = addressObject.getString(fallbackNameKey);
                                } else {
                                    // When neither name key exists, the address entry still gets a
                                    // default name, so it is stored rather than rejected.
                                    Logger.v(tag, H4c5f673a._se_v1("").intern());
                                    name = H4c5f673a._se_v1("").intern();
                                }
                                addressEntry.setName(name);
                                JSONObject addressMap = addressObject.getJSONObject(H4c5f673a._se_v1("").intern());
                                // Every address value is read with getString, so one unreadable
                                // value throws and fails the whole call.
                                HashMap<String, String> map = new HashMap<>(16);
                                Iterator<String> mapKeys = addressMap.keys();
                                while (mapKeys.hasNext()) {
                                    String mapKey = mapKeys.next();
                                    map.put(mapKey, addressMap.getString(mapKey));
                                }
                                addressEntry.setAddresses(map);
                                // Address entries are keyed by their name, so entries sharing a
                                // name, including several that fell back to the default, map to
                                // the same key in the application.
                                application.addAddressEntry(addressEntry.getName(), addressEntry);
                            }
                            List<LocalServiceEntry> serviceEntries = null;
                            if (appObject.has(servicesKey)) {
                                // parseServices reports failure as an empty list, so a bad service
                                // block does not fail the application; it is stored with no
                                // service entries.
                                serviceEntries = parseServices(null, appObject.getJSONObject(servicesKey));
                            } else if (appObject.has(fallbackServicesKey)) {
                                serviceEntries = parseServices(null, appObject.getJSONObject(fallbackServicesKey));
                            } else {
                                Logger.v(tag, H4c5f673a._se_v1("").intern());
                            }
                            // When neither services key is present, serviceEntries is still null
                            // here and null is what the application receives.
                            application.setServiceEntries(serviceEntries);
                            if (this.config == null) {
                                // config is created lazily, so the first stored application works
                                // even if no earlier parse produced a config.
                                this.config = new GrsLocalConfig();
                            }
                            // Applications are stored only when useCache is true.
                            this.config.addApplication(appName, application);
                        }
                    }
                }
                return 0;
            } catch (JSONException e) {
                // A failure part-way through returns -1 but keeps the applications already added
                // to config and the names already in visitedKeys. A later call with the same JSON
                // therefore skips those applications and parses only the remaining ones.
                Logger.w(tag, H4c5f673a._se_v1("").intern(), e);
                return -1;
            }
        } catch (JSONException e) {
            Logger.w(tag, H4c5f673a._se_v1("").intern(), e);
            return -1;
        }
    }
}
