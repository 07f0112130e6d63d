/*
 * Runs one route-server query for a request that RequestManager tracks as pending, building a
 * GrsRequest from the report builder and the manager's cache and running it with a timeout on the
 * manager's executor. The finally block removes the pending entry under the request's parameter
 * key whether the query returns or throws, so a later call for that key starts a new query instead
 * of waiting on a finished one.
 */
package com.huawei.hms.framework.network.grs.client;

import com.huawei.hms.framework.network.grs.cache.CacheStore;
import com.huawei.hms.framework.network.grs.report.GrsReportBuilder;

import java.util.concurrent.Callable;

/**
 * Queries the route servers once for a pending request and then lets the next query through.
 */
final class QueryTask implements Callable<GrsHttpResponse> {

    private final RequestManager manager;

    private final GrsReportBuilder builder;

    private final String serviceName;

    private final CacheStore cacheStore;

    QueryTask(RequestManager manager, GrsReportBuilder builder, String serviceName, CacheStore cacheStore) {
        this.manager = manager;
        this.builder = builder;
        this.serviceName = serviceName;
        this.cacheStore = cacheStore;
    }

    @Override
    public GrsHttpResponse call() {
        try {
            return new GrsRequest(builder, RequestManager.getCache(manager))
                    .queryWithTimeout(RequestManager.getExecutor(manager), serviceName, cacheStore);
        } finally {
            manager.removePending(builder.getBaseInfo().getGrsParasKey(false, true, builder.getContext()));
        }
    }
}
