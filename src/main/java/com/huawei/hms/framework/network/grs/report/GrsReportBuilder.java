/*
 * Builds the JSON report body that lists GRS service names for one base info and context. Callers
 * register names with addService, and toJson then writes them as a JSON array under a single key.
 * When no name was added, toJson falls back to the services the local config provider holds for
 * this package and base info. Both paths return an empty string when the JSON put fails.
 */
package com.huawei.hms.framework.network.grs.report;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.config.LocalConfigProvider;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构造grs服务发现上报参数
 */
public class GrsReportBuilder {

    private Context context;
    private GrsBaseInfo baseInfo;
    /**
     * A HashSet, so a name added twice is kept once and the array order follows set iteration, not
     * the order of addService calls.
     */
    private Set<String> services;

    public GrsReportBuilder(GrsBaseInfo grsBaseInfo, Context context) {
        this.services = new HashSet<>();
        this.baseInfo = grsBaseInfo;
        this.context = context;
    }

    /**
     * Reads the service set from the LocalConfigProvider instance keyed by package name and base
     * info; an empty set gives an empty string rather than an object holding an empty array.
     */
    private String buildStoredJson() {
        Set<String> set = LocalConfigProvider.getInstance(context.getPackageName(), baseInfo).getServices();
        if(set.isEmpty()) {
            return "";
        } else {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            Iterator<String> iterator = set.iterator();

            while(iterator.hasNext()) {
                String key = iterator.next();
                jsonArray.put(key);
            }

            try {
                jsonObject.put(H4c5f673a._se_v1("").intern(), jsonArray);
            } catch (JSONException e) {
                return "";
            }

            Logger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), new Object[]{jsonObject.toString()});
            return jsonObject.toString();
        }
    }

    private String buildJson() {
        String tag = H4c5f673a._se_v1("").intern();
        Logger.v(tag, H4c5f673a._se_v1("").intern());
        JSONObject json = new JSONObject();
        JSONArray serviceArray = new JSONArray();
        Iterator<String> iterator = services.iterator();

        while(iterator.hasNext()) {
            String service = iterator.next();
            serviceArray.put(service);
        }

        try {
            json.put(H4c5f673a._se_v1("").intern(), serviceArray);
        } catch (JSONException e) {
            return "";
        }

        Logger.v(tag, H4c5f673a._se_v1("").intern(), new Object[]{json.toString()});
        return json.toString();
    }

    public Context getContext() {
        return context;
    }

    public void addService(String service) {
        services.add(service);
    }

    public GrsBaseInfo getBaseInfo() {
        return baseInfo;
    }

    /**
     * A builder with no added services takes the stored-config path, so it still reports the
     * services configured locally.
     */
    public String toJson() {
        return services.size() == 0 ? buildStoredJson() : buildJson();
    }

    /**
     * Returns the internal set itself, not a copy, so callers that change it also change what
     * toJson emits.
     */
    public Set<String> getServices() {
        return services;
    }
}
