/*
 * Callback for a route query: an error hook, and a completion hook that takes the parsed response.
 */
package com.huawei.hms.framework.network.grs;

import com.huawei.hms.framework.network.grs.client.GrsHttpResponse;

public interface GrsCallback {

    void onError();

    void onComplete(GrsHttpResponse response);
}
