/*
 * Holds route-server settings as plain mutable fields with no checks. Each setter stores its
 * argument exactly as given. Fields that are never set read back as null, or as 0 for the timeout.
 */
package com.huawei.hms.framework.network.grs.report;

import java.util.List;

/**
 * The route servers' settings: their addresses, the path formats and the query timeout.
 */
public class CacheConfig {

    private List<String> urls;

    private String appNameFormat;

    private String paramSuffix;

    /**
     * Stays 0 until setExpireTime is called.
     */
    private int timeoutSeconds;

    public List<String> getUrls() {
        return urls;
    }

    /**
     * Keeps the caller's list reference instead of a copy, so later changes the caller makes to
     * that list show through getUrls.
     */
    public void setServices(List<String> urls) {
        this.urls = urls;
    }

    public String getAppNameFormat() {
        return appNameFormat;
    }

    public void setBaseInfo(String appNameFormat) {
        this.appNameFormat = appNameFormat;
    }

    public String getParamSuffix() {
        return paramSuffix;
    }

    public void setEtag(String paramSuffix) {
        this.paramSuffix = paramSuffix;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public void setExpireTime(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }
}
