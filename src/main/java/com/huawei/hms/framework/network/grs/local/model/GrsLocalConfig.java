/*
 * Holds one parsed local route config: an app name, a name, a version and a map from application
 * id to LocalApplication. addApplication overwrites an entry with the same id, and getApplication
 * returns null for an unknown id. The map is a plain HashMap with no synchronization.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The local route config: its applications (services) by id.
 */
public class GrsLocalConfig {

    private String appName;

    private String name;

    private long version;

    private final Map<String, LocalApplication> applications = new HashMap<>(16);

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void addApplication(String name, LocalApplication application) {
        applications.put(name, application);
    }

    public LocalApplication getApplication(String name) {
        return applications.get(name);
    }
}
