package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.client.GrsHttpResponse;
import com.huawei.hms.framework.network.grs.client.RequestManager;
import com.huawei.hms.framework.network.grs.report.GrsReportBuilder;
import com.huawei.hms.framework.network.grs.store.ResultSaver;

/**
 * The stores of the route service and the manager of its server queries, which keeps what a query returned.
 */
public class CacheService implements ResultSaver {

    public static final String TIME_SUFFIX = "time";

    private final CacheStore resultStore;

    private final CacheStore serviceStore;

    private final RequestManager requestManager = new RequestManager();

    public CacheService(Context context) {
        resultStore = new CacheStore(context, "grs_results");
        serviceStore = new CacheStore(context, "grs_services");
        requestManager.setCache(this);
    }

    /**
     * The route results, by query key, with their expiry time under the key and TIME_SUFFIX.
     */
    public CacheStore a() {
        return resultStore;
    }

    public RequestManager b() {
        return requestManager;
    }

    /**
     * The services asked for, sent with the next query.
     */
    public CacheStore c() {
        return serviceStore;
    }

    @Override
    public void save(GrsBaseInfo grsBaseInfo, GrsHttpResponse response, Context context, GrsReportBuilder builder) {
        String key = grsBaseInfo.getGrsParasKey(false, true, context);
        resultStore.putValue(key, response.i());
        resultStore.putValue(key + TIME_SUFFIX, response.a());
    }
}
