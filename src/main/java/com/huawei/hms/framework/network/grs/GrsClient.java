/*
 * The constructor chooses the local route store, fills it and registers it under the app's
 * package. synGetGrsUrl then tries the kept result, runs a blocking server query when that value
 * is empty or expired, and falls back to the local store last. Every call reads the stores again,
 * because the client keeps no URL itself.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.network.grs.cache.CacheService;
import com.huawei.hms.framework.network.grs.client.GrsHttpResponse;
import com.huawei.hms.framework.network.grs.config.LocalConfigProvider;
import com.huawei.hms.framework.network.grs.parse.GrsLocalStore;
import com.huawei.hms.framework.network.grs.parse.JsonGrsParser;
import com.huawei.hms.framework.network.grs.parse.LocalParser;
import com.huawei.hms.framework.network.grs.report.GrsReportBuilder;
import com.huawei.hms.framework.network.grs.util.ExpiryChecker;

/**
 * Service addresses for an app: from the kept route results, else from the route servers, else from the local config.
 */
public class GrsClient {

    private final Context context;

    private final GrsBaseInfo grsBaseInfo;

    private final CacheService cacheService;

    private final GrsLocalStore localStore;

    public GrsClient(Context context, GrsBaseInfo grsBaseInfo) {
        this.context = context;
        this.grsBaseInfo = grsBaseInfo;
        this.cacheService = new CacheService(context);
        // The JSON config parser is tried first; when it reports itself uninitialized, LocalParser
        // is used instead.
        GrsLocalStore store = new JsonGrsParser(context, true);
        if (!store.isInitialized()) {
            store = new LocalParser(context, true);
        }
        // The country group map is filled before registration, so the registered store already
        // holds it.
        store.fillCountryGroupMap(grsBaseInfo);
        this.localStore = store;
        LocalConfigProvider.register(context.getPackageName(), grsBaseInfo, store);
    }

    public String synGetGrsUrl(String serviceName, String key) {
        String url = JsonValueReader.readValue(cacheService.getResultStore().getValue(H4c5f673a._se_v1("").intern(), null), serviceName, key);
        String expireTime = cacheService.getResultStore().getValue(H4c5f673a._se_v1("").intern(), null);
        // Only expiry text that matches the pattern becomes a Long; otherwise null goes to the
        // expiry check.
        Long expiry = !TextUtils.isEmpty(expireTime) && expireTime.matches(H4c5f673a._se_v1("").intern())
            ? Long.valueOf(expireTime) : null;
        if (TextUtils.isEmpty(url) || ExpiryChecker.isExpired(expiry)) {
            GrsReportBuilder builder = new GrsReportBuilder(grsBaseInfo, context);
            builder.addService(serviceName);
            GrsHttpResponse response = cacheService.getRequestManager().queryBlocking(builder, serviceName, cacheService.getServiceStore());
            // Only an HTTP 200 response with route data is read. After any other response, url
            // keeps the stale cached value or stays empty.
            if (response != null && response.isSuccess()) {
                url = JsonValueReader.readValue(response.getBody(), serviceName, key);
            }
        }
        // This branch is also reached when the server answered but lacked this service or key,
        // because readValue then returns an empty string.
        if (TextUtils.isEmpty(url)) {
            url = localStore.getServiceUrl(context, cacheService, grsBaseInfo, serviceName, key, true);
        }
        return url;
    }
}
