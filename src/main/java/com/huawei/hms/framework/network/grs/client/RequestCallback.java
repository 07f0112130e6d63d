/*
 * Callback through which an asynchronous route query hands back its response.
 */
package com.huawei.hms.framework.network.grs.client;

public interface RequestCallback {

    void onResult(GrsHttpResponse response);
}
