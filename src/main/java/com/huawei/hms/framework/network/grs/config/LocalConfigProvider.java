/*
 * Keeps a process-wide registry of local route stores, keyed by package name joined with the base
 * info's request parameter string, so code holding only a package name and base info can reach the
 * parsed local config. register replaces any provider already under the same key, and getInstance
 * returns null until register has run for that key. The registry is a ConcurrentHashMap, so
 * registering and looking up from different threads needs no extra locking.
 */
package com.huawei.hms.framework.network.grs.config;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalConfig;
import com.huawei.hms.framework.network.grs.parse.GrsLocalStore;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local route config loaded for each app and base info.
 */
public class LocalConfigProvider {

    private static final Map<String, LocalConfigProvider> INSTANCES = new ConcurrentHashMap<>(16);

    private final GrsLocalStore localStore;

    private LocalConfigProvider(GrsLocalStore localStore) {
        this.localStore = localStore;
    }

    private static String key(String packageName, GrsBaseInfo grsBaseInfo) {
        // Two base infos that give the same parameter string share one entry.
        return packageName + grsBaseInfo.getGrsReqParamJoint(false, false, grsBaseInfo.getAppName(), null);
    }

    public static void register(String packageName, GrsBaseInfo grsBaseInfo, GrsLocalStore localStore) {
        INSTANCES.put(key(packageName, grsBaseInfo), new LocalConfigProvider(localStore));
    }

    public static LocalConfigProvider getInstance(String packageName, GrsBaseInfo grsBaseInfo) {
        return INSTANCES.get(key(packageName, grsBaseInfo));
    }

    public GrsLocalConfig getLocalConfig() {
        return localStore.getConfig();
    }

    public Set<String> getServices() {
        return localStore.getVisitedKeys();
    }
}
