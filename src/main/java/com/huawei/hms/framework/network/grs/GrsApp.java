/*
 * Keeps the app-wide route-service settings behind one eagerly created shared instance.
 */
package com.huawei.hms.framework.network.grs;

/**
 * App-wide settings of the route service.
 */
public class GrsApp {

    private static final GrsApp INSTANCE = new GrsApp();

    private String appConfigName;

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    public String getAppConfigName() {
        return appConfigName;
    }
}
