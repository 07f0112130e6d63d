/*
 * Holds, unchanged after construction, what one request to one route address needs, and turns it
 * into the task an executor runs. The only choice it makes is the task type, which depends on
 * whether a service store was given.
 */
package com.huawei.hms.framework.network.grs.client;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.CacheStore;

import java.util.concurrent.Callable;

/**
 * One request to one route server address.
 */
public class BaseRequest {

    private final String url;

    private final int retryTimes;

    private final RequestCallback callback;

    private final Context context;

    private final String appName;

    private final GrsBaseInfo grsBaseInfo;

    /**
     * May be null; whether it is present alone decides the task type in toCallable.
     */
    private final CacheStore cacheStore;

    public BaseRequest(String url, int retryTimes, RequestCallback callback, Context context, String appName,
                       GrsBaseInfo grsBaseInfo, CacheStore cacheStore) {
        this.url = url;
        this.retryTimes = retryTimes;
        this.callback = callback;
        this.context = context;
        this.appName = appName;
        this.grsBaseInfo = grsBaseInfo;
        this.cacheStore = cacheStore;
    }

    /**
     * The task that sends this request: it posts the stored service list when there is a store.
     */
    public Callable<GrsHttpResponse> toCallable() {
        // A new task is built on every call, so each call gives an independent callable.
        if (cacheStore == null) {
            return new HttpRequestTask(url, retryTimes, callback, context, appName, grsBaseInfo);
        }
        return new HttpBodyRequestTask(url, retryTimes, callback, context, appName, grsBaseInfo, cacheStore);
    }

    public String getUrl() {
        return url;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public RequestCallback getCallback() {
        return callback;
    }

    public Context getContext() {
        return context;
    }

    public String getAppName() {
        return appName;
    }

    public CacheStore getCacheStore() {
        return cacheStore;
    }
}
