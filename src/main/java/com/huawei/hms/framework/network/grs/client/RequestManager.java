/*
 * Coordinates queries so that callers with the same cache key share one background task.
 * queryBlocking checks the network and the entry cache under a lock, then joins a pending Future,
 * submits a new QueryTask and records it, or returns null. queryAsync hands work to a CallbackTask
 * on the same pool, and task classes reach the executor, cache and dispatch through the static
 * accessors.
 */
package com.huawei.hms.framework.network.grs.client;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.network.grs.GrsCallback;
import com.huawei.hms.framework.network.grs.cache.CacheService;
import com.huawei.hms.framework.network.grs.cache.CacheStore;
import com.huawei.hms.framework.network.grs.report.GrsReportBuilder;
import com.huawei.hms.framework.network.grs.client.report.PendingRequest;
import com.huawei.hms.framework.network.grs.util.EntryCache;

import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class RequestManager {
    /**
     * Shared by queryBlocking and removePending, so the lookup and put of a key cannot interleave
     * with a removal.
     */
    private final Object lock = new Object();

    /**
     * 限制每个query请求只能发送一次至GRS权威后台
     */
    private Map<String, PendingRequest> pendingRequests = new ConcurrentHashMap<>(16);

    private ExecutorService executor = ExecutorsUtils.newCachedThreadPool(H4c5f673a._se_v1("").intern());

    private CacheService cache;

    // 供任务类访问私有成员
    public static ExecutorService getExecutor(RequestManager manager) {
        return manager.executor;
    }

    public static void dispatchResult(RequestManager manager, GrsHttpResponse response, GrsCallback callback) {
        manager.dispatchResult(response, callback);
    }

    public static CacheService getCache(RequestManager manager) {
        return manager.cache;
    }

    /**
     * Does nothing for a null callback; a null response becomes onError, anything else onComplete.
     */
    private void dispatchResult(GrsHttpResponse response, GrsCallback callback) {
        if (callback != null) {
            String tag = H4c5f673a._se_v1("").intern();
            if (response == null) {
                Logger.v(tag, H4c5f673a._se_v1("").intern());
                callback.onError();
            } else {
                Logger.v(tag, H4c5f673a._se_v1("").intern());
                callback.onComplete(response);
            }
        }
    }

    /**
     * 单独开启一个子线程对异步回调的GrsCallback参数进行回调，不保证回调执行顺序。
     */
    public void queryAsync(final GrsReportBuilder builder, final GrsCallback callback,
        final String serviceName, final CacheStore queryCache) {
        executor.execute(new CallbackTask(this, builder, serviceName, queryCache, callback));
    }

    /**
     * 同步询问权威后台GRS服务，将阻塞当前线程，直到有服务请求结果。
     */
    public GrsHttpResponse queryBlocking(GrsReportBuilder builder, String serviceName,
        CacheStore queryCache) {
        String log = H4c5f673a._se_v1("").intern() + serviceName;
        Logger.d(H4c5f673a._se_v1("").intern(), log);
        // This key indexes both the pending-request map and the entry cache.
        String cacheKey = builder.getBaseInfo().getGrsParasKey(false, true, builder.getContext());
        log = H4c5f673a._se_v1("").intern() + cacheKey;
        Logger.v(H4c5f673a._se_v1("").intern(), log);

        Future<GrsHttpResponse> future;
        synchronized (lock) {
            // 如果没有网络，直接返回
            if (!NetworkUtil.isNetworkAvailable(builder.getContext())) {
                return null;
            }
            EntryCache.CacheEntry cacheEntry = EntryCache.getEntry(cacheKey);
            PendingRequest pending = pendingRequests.get(cacheKey);
            // Reusing a valid pending task means concurrent callers wait on one Future instead of
            // each contacting the server.
            if (pending != null && pending.isValid()) {
                // 如果存在pending中的任务，同步请求查询接口
                future = pending.getFuture();
            } else {
                if (cacheEntry == null || !cacheEntry.isValid()) {
                    Logger.d(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
                    future = executor.submit(new QueryTask(this, builder, serviceName, queryCache));
                    // Recorded before the lock is released, so the next caller with this key finds
                    // it; an invalid old entry is replaced.
                    pendingRequests.put(cacheKey, new PendingRequest(future));
                } else {
                    // 直接从缓存读取服务地址，无需主动请求GRS服务
                    return null;
                }
            }
        }
        // The wait happens outside the lock so other keys can proceed; cancellation, task failure
        // or interruption is logged and returns null.
        GrsHttpResponse ret = null;
        try {
            ret = future.get();
        } catch (CancellationException e) {
            Logger.w(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), e);
        } catch (ExecutionException e) {
            Logger.w(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), e);
        } catch (InterruptedException e) {
            Logger.w(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), e);
        }
        return ret;
    }

    public void removePending(String cacheKey) {
        synchronized (lock) {
            pendingRequests.remove(cacheKey);
        }
    }

    public void setCache(CacheService cache) {
        this.cache = cache;
    }
}
