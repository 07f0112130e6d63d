/*
 * Wraps an already built GrsRequest as a Callable so it can be submitted to an executor. call
 * passes the stored request, executor, service name and cache store to the static
 * GrsRequest.queryFor and returns its response. Unlike QueryTask, it does no pending-request
 * bookkeeping.
 */
package com.huawei.hms.framework.network.grs.client;

import com.huawei.hms.framework.network.grs.cache.CacheStore;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

final class UrlQueryTask implements Callable<GrsHttpResponse> {

    private final GrsRequest request;

    private final ExecutorService executor;

    private final String serviceName;

    private final CacheStore cacheStore;

    UrlQueryTask(GrsRequest request, ExecutorService executor, String serviceName, CacheStore cacheStore) {
        this.request = request;
        this.executor = executor;
        this.serviceName = serviceName;
        this.cacheStore = cacheStore;
    }

    @Override
    public GrsHttpResponse call() {
        return GrsRequest.queryFor(request, executor, serviceName, cacheStore);
    }
}
