/*
 * Request bean holding a method key and a package name. A single server URL is shared by every
 * request through a static field.
 */
package com.huawei.updatesdk.core.service.task.bean;

public class UpdateParams extends Bean {

    /**
     * Static, so setUrl changes the address for every instance, including those already created.
     */
    private static String serverUrl;
    private final String method;
    private final String packageName;

    public UpdateParams(String method, String packageName) {
        this.method = method;
        this.packageName = packageName;
    }

    public static void setUrl(String url) {
        serverUrl = url;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    // The request's method: the key that picks its response bean.
    public String getUrl() {
        return method;
    }

    /**
     * The signature is this bean's reflective JSON, or null if serialization fails.
     */
    public String getSignature() {
        return toJson();
    }
}
