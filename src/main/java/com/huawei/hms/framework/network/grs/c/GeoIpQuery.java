/*
 * Works over the stores and request manager of a CacheService. The result store supplies the
 * cached value and its stored time, the service store collects the services to ask for (merged by
 * ArrayMerger), and the request manager sends the query. The constructor only keeps its three
 * arguments, so nothing is read until query runs.
 */
package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.JsonValueReader;
import com.huawei.hms.framework.network.grs.cache.CacheService;
import com.huawei.hms.framework.network.grs.cache.CacheStore;
import com.huawei.hms.framework.network.grs.client.ArrayMerger;
import com.huawei.hms.framework.network.grs.client.GrsHttpResponse;
import com.huawei.hms.framework.network.grs.report.GrsReportBuilder;
import com.huawei.hms.framework.network.grs.util.ExpiryChecker;

import org.json.JSONException;

public class GeoIpQuery {

    private Context context;

    private CacheService cacheService;

    private GrsBaseInfo grsBaseInfo;

    /**
     * Construct the request handler
     * @param context : android context
     * @param cacheService : holder of the caches and of the request client
     * @param baseInfo : GRS base info
     */
    public GeoIpQuery(Context context, CacheService cacheService, GrsBaseInfo baseInfo) {
        this.context = context;
        this.grsBaseInfo = baseInfo;
        this.cacheService = cacheService;
    }

    /**
     * Reads the value from the cache. When it is empty or its stored time is rejected, a new request is recorded and
     * sent, waiting for the answer when isCheckResponed is set.
     * @param isCheckResponed: whether to wait for the response
     * @return the value found, possibly empty
     */
    public String query(boolean isCheckResponed) {
        String cachedData = cacheService.getResultStore().getValue(H4c5f673a._se_v1("").intern(), "");
        String primaryKey = H4c5f673a._se_v1("").intern();
        String secondaryKey = H4c5f673a._se_v1("").intern();
        // readValue returns an empty string for empty or unparsable JSON and for a missing service
        // or key, so each of these cases triggers the refresh below.
        String responseUrl = JsonValueReader.readValue(cachedData, primaryKey, secondaryKey);
        String message = H4c5f673a._se_v1("").intern() + responseUrl;
        String tag = H4c5f673a._se_v1("").intern();
        Logger.i(tag, message);
        String storedTimeText = cacheService.getResultStore().getValue(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        // Stays 0 when the stored text is missing, fails the pattern or fails to parse; 0 is then
        // what the expiry check receives.
        long storedTime = 0;
        if (!TextUtils.isEmpty(storedTimeText) && storedTimeText.matches(H4c5f673a._se_v1("").intern())) {
            try {
                storedTime = Long.parseLong(storedTimeText);
            }
            catch (NumberFormatException exception) {
                Logger.w(tag, H4c5f673a._se_v1("").intern(), exception);
            }
        }
        if (TextUtils.isEmpty(responseUrl) || ExpiryChecker.isExpired(storedTime)) {
            GrsReportBuilder requestBuilder = new GrsReportBuilder(grsBaseInfo, context);
            requestBuilder.addService(primaryKey);
            CacheStore store = cacheService.getServiceStore();
            // Without a service store the merge is skipped, and null is passed on as the store.
            if (store != null) {
                String storeKey = H4c5f673a._se_v1("").intern();
                String storedData = store.getValue(storeKey, "");
                String mergedData;
                try {
                    // The stored services and this request's JSON are merged, and the result
                    // replaces the stored list, so services asked for in earlier calls stay in it.
                    mergedData = ArrayMerger.mergeJsonArrays(storedData, requestBuilder.toJson());
                }
                catch (JSONException exception) {
                    Logger.w(tag, H4c5f673a._se_v1("").intern(), exception);
                    // On a JSON error the stored list is left as it was; an empty merge result is
                    // not written either.
                    mergedData = null;
                }
                if (!TextUtils.isEmpty(mergedData)) {
                    store.putValue(storeKey, mergedData);
                }
            }
            if (isCheckResponed) {
                GrsHttpResponse synResponse = cacheService.getRequestManager().queryBlocking(requestBuilder, primaryKey, store);
                if (synResponse != null) {
                    // The body is read even from a failed response. A null body makes readValue
                    // return an empty string, so the method then returns empty.
                    responseUrl = JsonValueReader.readValue(synResponse.getBody(), primaryKey, secondaryKey);
                }
                Logger.i(tag, H4c5f673a._se_v1("").intern() + responseUrl);
            }
            else {
                Logger.i(tag, H4c5f673a._se_v1("").intern());
                // No callback is passed, and the value returned below is the one read from the
                // cache at the start, possibly empty or stale.
                cacheService.getRequestManager().queryAsync(requestBuilder, null, primaryKey, store);
            }
        }
        return responseUrl;
    }

}
