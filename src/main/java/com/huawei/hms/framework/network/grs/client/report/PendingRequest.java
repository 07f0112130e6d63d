package com.huawei.hms.framework.network.grs.client.report;

import com.huawei.hms.framework.network.grs.client.GrsHttpResponse;

import java.util.concurrent.Future;

/**
 * A route query on its way, which later queries for the same key wait for.
 */
public class PendingRequest {

    private final Future<GrsHttpResponse> future;

    public PendingRequest(Future<GrsHttpResponse> future) {
        this.future = future;
    }

    public boolean isValid() {
        return !future.isDone();
    }

    public Future<GrsHttpResponse> getFuture() {
        return future;
    }
}
