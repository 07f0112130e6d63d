package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.client.GrsHttpResponse;
import com.huawei.hms.framework.network.grs.client.RequestManager;
import com.huawei.hms.framework.network.grs.report.GrsReportBuilder;
import com.huawei.hms.framework.network.grs.store.ResultSaver;

/**
 * The stores of the route service and the manager of its server queries, which keeps what a query returned.
 */
public class CacheService implements ResultSaver {

    private final CacheStore resultStore;

    private final CacheStore serviceStore;

    private final RequestManager requestManager = new RequestManager();

    public CacheService(Context context) {
        resultStore = new CacheStore(context, H4c5f673a._se_v1("").intern());
        serviceStore = new CacheStore(context, H4c5f673a._se_v1("").intern());
        requestManager.setCache(this);
    }

    /**
     * The route results and their expiry time.
     */
    public CacheStore getResultStore() {
        return resultStore;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    /**
     * The services asked for, sent with the next query.
     */
    public CacheStore getServiceStore() {
        return serviceStore;
    }

    @Override
    public void save(GrsBaseInfo grsBaseInfo, GrsHttpResponse response, Context context, GrsReportBuilder builder) {
        resultStore.putValue(H4c5f673a._se_v1("").intern(), response.getBody());
        resultStore.putValue(H4c5f673a._se_v1("").intern(), response.getExpireTimestamp());
    }
}
