/*
 * Runnable that performs a blocking route query on whatever thread runs it, then hands the
 * response and the caller's callback to the manager's dispatch.
 */
package com.huawei.hms.framework.network.grs.client;

import com.huawei.hms.framework.network.grs.GrsCallback;
import com.huawei.hms.framework.network.grs.cache.CacheStore;
import com.huawei.hms.framework.network.grs.report.GrsReportBuilder;

final class CallbackTask implements Runnable {

    private final RequestManager manager;

    private final GrsReportBuilder builder;

    private final String serviceName;

    private final CacheStore cacheStore;

    private final GrsCallback callback;

    CallbackTask(RequestManager manager, GrsReportBuilder builder, String serviceName, CacheStore cacheStore,
                 GrsCallback callback) {
        this.manager = manager;
        this.builder = builder;
        this.serviceName = serviceName;
        this.cacheStore = cacheStore;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The query finishes before dispatch starts, so the callback is handed the completed
        // result of this one query.
        RequestManager.dispatchResult(manager, manager.queryBlocking(builder, serviceName, cacheStore), callback);
    }
}
