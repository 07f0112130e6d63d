/*
 * Base class for looking up a service address and refreshing a cached server response. getUrl asks
 * the GRS client for the address when OtaUpdateState has a country code and falls back to the
 * subclass's getDefaultUrl otherwise. requestUrl first calls shouldRefresh. That call either loads
 * the stored response from CacheStore into OtaUpdateState, or allows a new UriQueryTask for the
 * key from getUrlKey. Subclasses supply the service name, the default address and the key, and may
 * turn on caching.
 */
package com.huawei.updatesdk.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.updatesdk.core.service.context.AppContext;
import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.support.common.log.report.exception.ExceptionLogger;
import com.huawei.updatesdk.service.storage.CacheStore;
import com.huawei.updatesdk.core.common.util.net.NetworkUtil;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateState;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class UrlFetchTask {

    /**
     * Passed to NetworkUtil.isNetworkAvailable together with the request key.
     */
    public boolean shouldUseCache() {
        return false;
    }

    /**
     * Makes a synchronous GRS lookup for the given country. Any Throwable from building the client
     * or from the lookup is logged and treated like an empty result.
     */
    private String queryGrsUrl(Context context, String countryCode) {
        String url = null;
        try {
            GrsBaseInfo globalRoamBaseInfo = new GrsBaseInfo();
            globalRoamBaseInfo.setSerCountry(countryCode);
            GrsClient grsClient = new GrsClient(context, globalRoamBaseInfo);
            url = grsClient.synGetGrsUrl(getServiceName(), H4c5f673a._se_v1("").intern());
        } catch (Throwable e) {
            UpdateLog.warn(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + e.toString());
        }

        // An empty or failed lookup falls back to getDefaultUrl, so the result can still be empty
        // if that also finds nothing.
        if (TextUtils.isEmpty(url)) {
            UpdateLog.info(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            return getDefaultUrl(context);
        } else {
            UpdateLog.info(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + trimDomain(url));
        }
        return url;
    }

    public abstract String getServiceName();

    public abstract String getDefaultUrl(Context context);

    /**
     * No-op by default; OtaUpdateHolder calls it on the strategy it gets from StrategyFactory
     * after a non-silent check.
     */
    public void onResult(String result) {
    }

    public abstract void onUrlList(List<String> urlList);

    public abstract String getUrlKey();

    /**
     * With no country code, GRS is never asked and the default address is used directly.
     */
    public String getUrl(Context context) {
        String grsCode = OtaUpdateState.getInstance().getGrsCountryCode();
        if (TextUtils.isEmpty(grsCode)) {
            UpdateLog.info(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            return getDefaultUrl(context);
        }
        return queryGrsUrl(context, grsCode);
    }

    public void requestUrl() {
        Context context = AppContext.getInstance().getContext();
        String requestKey = getUrlKey();
        if (!shouldRefresh(context, requestKey)) {
            return;
        }
        // The key is inserted into a format string to build the query address.
        String url = String.format(Locale.ROOT, H4c5f673a._se_v1("").intern(), requestKey);
        UriQueryTask task = new UriQueryTask(url, requestKey);
        // Each call creates a new single-thread executor for this one task.
        task.executeOnExecutor(Executors.newSingleThreadExecutor());
        try {
            // Waits at most one second; a timeout or a task failure is only logged, and this code
            // does not cancel the task.
            task.get(1000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            UpdateLog.error(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + e.toString());
        }
    }

    private String trimDomain(String url) {
        if (url == null) {
            return null;
        }

        try {
            int nIndex = url.indexOf('.');
            return url.substring(0, nIndex);
        } catch (Exception e) {
            ExceptionLogger.logError(H4c5f673a._se_v1("").intern(), e.toString());
        }
        return null;
    }

    // Uses the cached response instead of a new request while it is less than a day old.
    private boolean shouldRefresh(Context context, String requestKey) {
        // Without network there is neither a new request nor a load of the cached response.
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context, requestKey, shouldUseCache());
        if (!networkAvailable) {
            return false;
        }
        long lastUpdateTimestamp = CacheStore.getInstance().getLastUpdateTime(requestKey);
        // abs makes a stored time in the future count by its distance as well; e.g. a last update
        // 3 hours ago gives 10,800,000 ms, below 86,400,000, so the cached response is used.
        long offset = Math.abs(System.currentTimeMillis() - lastUpdateTimestamp);
        if (offset >= 24 * 60 * 60 * 1000L) {
            return true;

        } else {
            String responseStr = CacheStore.getInstance().getResponse(requestKey);
            OtaUpdateState.getInstance().setResponse(responseStr);
            return false;
        }
    }
}
