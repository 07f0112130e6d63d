/*
 * Resolves a service's addresses by sending GRS HTTP queries to a list of server URLs taken from a
 * cached configuration, with one query running at a time in order. The constructor builds two
 * parallel URL lists from that configuration. query tries the secondary list first and falls back
 * to the primary list only when the first round answers 404 or 401. Each BaseRequest reports back
 * through onResult, which collects every response, saves the first successful one through the
 * ResultSaver and cancels the other pending futures. The futures, results and cachedResult fields
 * are shared between the querying thread and these callbacks.
 */
package com.huawei.hms.framework.network.grs.client;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.CacheStore;
import com.huawei.hms.framework.network.grs.cache.ConfigCache;
import com.huawei.hms.framework.network.grs.report.CacheConfig;
import com.huawei.hms.framework.network.grs.report.GrsReportBuilder;
import com.huawei.hms.framework.network.grs.config.LocalConfigProvider;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalConfig;
import com.huawei.hms.framework.network.grs.store.ResultSaver;
import com.huawei.hms.framework.network.grs.util.EntryCache;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

public class GrsRequest implements RequestCallback {
    private static final String TAG = "";

    /**
     * Holds one future per submitted URL, in submission order; waitForResult and onResult index
     * into it, and query clears it before the fallback round.
     */
    private ArrayList<Future<GrsHttpResponse>> futures = new ArrayList<>();
    /**
     * Holds every response delivered to onResult, including failures, so that query can report
     * them all.
     */
    private ArrayList<GrsHttpResponse> results = new ArrayList<>();
    /**
     * Passed untouched to ReportHelper.report; nothing here adds to it.
     */
    private JSONArray eventJson = new JSONArray();
    private ArrayList<String> primaryUrls = new ArrayList<>();
    private ArrayList<String> secondaryUrls = new ArrayList<>();
    private GrsReportBuilder params;
    private GrsBaseInfo grsBaseInfo;
    private Context context;
    /**
     * 已成功的响应
     */
    private GrsHttpResponse cachedResult;
    private CacheConfig config;
    /**
     * Sets how long queryUrls waits on each URL before moving on to the next one; it is not the
     * overall limit used by queryWithTimeout.
     */
    private long timeoutSeconds = 1;
    private ResultSaver listener;

    /**
     * Static entry that only forwards to the private query method.
     */
    public static GrsHttpResponse queryFor(GrsRequest grsRequest, ExecutorService executorService, String serviceName, CacheStore grsServiceStore) {
        return grsRequest.query(executorService, serviceName, grsServiceStore);
    }

    public GrsRequest(GrsReportBuilder grsReportParam, ResultSaver caller) {
        params = grsReportParam;
        grsBaseInfo = grsReportParam.getBaseInfo();
        context = grsReportParam.getContext();
        listener = caller;
        // Both URL lists stay empty when the cached configuration is missing or has no URLs; query
        // then submits nothing and returns null.
        initUrls();
    }

    /**
     * Returns the first successful response if one arrives within its short wait; otherwise it
     * returns whatever waitForResult gathers from the futures already submitted.
     */
    private GrsHttpResponse queryUrls(
            ExecutorService executorService, ArrayList<String> urls,
            String serviceName, CacheStore grsServiceStore) {
        boolean grsResponseOK = false;
        GrsHttpResponse result = null;
        for (int index = 0; index < urls.size(); index++) {
            String url = urls.get(index);
            // An empty URL is skipped with no future added, so future indices can run behind URL
            // indices.
            grsResponseOK = !TextUtils.isEmpty(url);
            if (grsResponseOK) {
                int grsRequestId = index;
                Callable<GrsHttpResponse> baseRequest =
                        new BaseRequest(url, grsRequestId, this, context,
                                serviceName, grsBaseInfo, grsServiceStore).toCallable();
                Future<GrsHttpResponse> submit = executorService.submit(baseRequest);
                futures.add(submit);
                try {
                    // For example, with three URLs where the first is silent, the first future is
                    // left running after one second and the second URL is submitted. The stalled
                    // request can still finish later and succeed through onResult.
                    result = submit.get(timeoutSeconds, TimeUnit.SECONDS);
                    // result keeps its previous value when get throws, so a later failure can
                    // leave an earlier response in place.
                    grsResponseOK = (null != result) && (result.isSuccess());
                    if (grsResponseOK) {
                        Logger.i(TAG, H4c5f673a._se_v1("").intern());
                    }
                } catch (CancellationException cance) {
                    Logger.i(TAG, H4c5f673a._se_v1("").intern());
                } catch (ExecutionException exception) {
                    Logger.w(TAG, H4c5f673a._se_v1("").intern(), exception);
                    grsResponseOK = false;
                } catch (InterruptedException exception) {
                    Logger.w(TAG, H4c5f673a._se_v1("").intern(), exception);
                } catch (TimeoutException e) {
                    grsResponseOK = false;
                    Logger.w(TAG, H4c5f673a._se_v1("").intern());
                }
            }
            // Stops submitting further URLs once a success arrives, so later entries are never
            // contacted.
            if (grsResponseOK) {
                Logger.v(TAG, H4c5f673a._se_v1("").intern());
                break;
            }
        }
        return waitForResult(result);

    }

    /**
     * Waits for the futures in submission order, up to 40 seconds each, and stops at the first
     * successful response. A future that times out is cancelled, and the last response obtained is
     * returned even if it failed.
     */
    private GrsHttpResponse waitForResult(GrsHttpResponse result) {
        int grsFutureCnt = futures.size();
        boolean grsResponseOK;
        for (int j = 0; j < grsFutureCnt; j++) {
            grsResponseOK = (null != result) && (result.isSuccess());
            if (grsResponseOK) {
                break;
            }
            try {
                result = futures.get(j).get(40000, TimeUnit.MILLISECONDS);
            } catch (CancellationException ce) {
                Logger.i(TAG, H4c5f673a._se_v1("").intern());
            } catch (ExecutionException exception) {
                Logger.w(TAG, H4c5f673a._se_v1("").intern(), exception);
            } catch (InterruptedException exception) {
                Logger.w(TAG, H4c5f673a._se_v1("").intern(), exception);
            } catch (TimeoutException exception) {
                Logger.w(TAG, H4c5f673a._se_v1("").intern());
                if (!futures.get(j).isCancelled()) {
                    futures.get(j).cancel(true);
                }
            }
        }
        return result;
    }

    /**
     * Runs the secondary round, falls back to the primary round on 404 or 401, and then reports
     * all collected responses with the elapsed time.
     */
    private GrsHttpResponse query(ExecutorService executorService, String serviceName, CacheStore grsServiceStore) {
        long start = SystemClock.elapsedRealtime();
        // 端侧第一轮用secondUrls去查询
        GrsHttpResponse result = queryUrls(executorService, secondaryUrls, serviceName, grsServiceStore);
        // A null result maps to 0, which matches neither fallback code, so the result goes
        // straight to reporting.
        int rspCode = (result == null) ? 0 : result.getHttpStatus();
        Logger.v(TAG, H4c5f673a._se_v1("").intern(), rspCode);
        // 返回码为404，表示没查到，或者401未认证，改用primaryUrls去查
        if (rspCode == HttpURLConnection.HTTP_NOT_FOUND || rspCode == HttpURLConnection.HTTP_UNAUTHORIZED) { // 故障兜底
            // 本地配置和GrsBaseInfo中如果都没有appname，不再重复查询
            boolean isEmpty = !TextUtils.isEmpty(getCachedAppName()) || !TextUtils.isEmpty(grsBaseInfo.getAppName());
            // Despite its name, isEmpty is true when either the local config or GrsBaseInfo has an
            // app name; with neither, the method returns null and skips the report.
            if (!isEmpty) {
                Logger.i(TAG, H4c5f673a._se_v1("").intern());
                return null;
            }
            // 先清空之前的futures
            futures.clear();
            Logger.i(TAG, H4c5f673a._se_v1("").intern());
            result = queryUrls(executorService, primaryUrls, serviceName, grsServiceStore);
        }
        long end = SystemClock.elapsedRealtime();
        // Copies results so the report is not affected by callbacks that arrive later.
        ReportHelper.report(new ArrayList<GrsHttpResponse>(results), end - start, eventJson, context);
        return result;
    }

    /**
     * Builds one primary URL and one secondary URL for each accepted config entry, so both lists
     * keep the same size and order.
     */
    private void initUrls() {
        CacheConfig config = ConfigCache.loadConfig(context);
        if (config == null) {
            Logger.w(TAG, H4c5f673a._se_v1("").intern());
            return;
        }
        setConfig(config);
        List<String> configUrls = config.getUrls();
        if (configUrls == null || configUrls.size() <= 0) {
            Logger.v(TAG, H4c5f673a._se_v1("").intern());
            return;
        }

        // More than ten configured URLs is treated as an invalid configuration and aborts
        // construction.
        if (configUrls.size() > 10) {
            throw new IllegalArgumentException(H4c5f673a._se_v1("").intern());
        }
        String format = config.getAppNameFormat();
        String paramSuffix = config.getParamSuffix();
        if (configUrls.size() > 0) {
            for (String item : configUrls) {
                if (!item.startsWith(H4c5f673a._se_v1("").intern())) {
                    Logger.w(TAG, H4c5f673a._se_v1("").intern());
                    continue;
                }
                // appname字段兜底，如果本地配置中有以本地配置为优先；如果没有，以GrsBaseInfo中为准
                StringBuilder serviceNameBuilder = new StringBuilder();
                serviceNameBuilder.append(item);

                // Prefers the app name from local config and falls back to the one in GrsBaseInfo.
                String appName = TextUtils.isEmpty(getCachedAppName()) ? grsBaseInfo.getAppName() : getCachedAppName();

                // The primary URL embeds the app name through the config's format pattern; the
                // secondary URL instead appends the config's fixed suffix.
                serviceNameBuilder.append(String.format(Locale.ROOT, format, appName));

                String grsParams = grsBaseInfo.getGrsReqParamJoint(false, false, H4c5f673a._se_v1("").intern(), context);
                if (!TextUtils.isEmpty(grsParams)) {
                    serviceNameBuilder.append(H4c5f673a._se_v1("").intern());
                    serviceNameBuilder.append(grsParams);
                }
                String addr = serviceNameBuilder.toString();
                primaryUrls.add(addr);

                StringBuilder builder = new StringBuilder();
                builder.append(item);
                builder.append(paramSuffix);
                // Uses only the locally cached app name, which may be empty, when joining the
                // secondary URL's parameters.
                String cachedParam = grsBaseInfo.getGrsReqParamJoint(false, false, getCachedAppName(), context);
                if (!TextUtils.isEmpty(cachedParam)) {
                    builder.append(H4c5f673a._se_v1("").intern());
                    builder.append(cachedParam);
                }
                secondaryUrls.add(builder.toString());
            }
        }
        Logger.v(TAG, H4c5f673a._se_v1("").intern(), primaryUrls, secondaryUrls);
    }

    /**
     * Returns an empty string when no provider or no local config exists; the value is not cached
     * and is read again on every call.
     */
    private String getCachedAppName() {
        LocalConfigProvider grsStore = LocalConfigProvider.getInstance(context.getPackageName(), grsBaseInfo);
        // 读取本地配置
        GrsLocalConfig grsLocalConfig = null;
        if (grsStore != null) {
            grsLocalConfig = grsStore.getLocalConfig();
        }
        String cachedAppName = "";
        if (grsLocalConfig != null) {
            cachedAppName = grsLocalConfig.getAppName();
            Logger.v(TAG, H4c5f673a._se_v1("").intern(), cachedAppName);
        }
        return cachedAppName;
    }

    public CacheConfig getConfig() {
        return config;
    }

    /**
     * Runs the whole query on the executor and bounds it by the config's timeout. Any failure or
     * timeout is logged and returns null.
     */
    public GrsHttpResponse queryWithTimeout(ExecutorService executor, String serviceName, CacheStore grsServiceStore) {
        GrsHttpResponse result = null;
        if (primaryUrls == null || secondaryUrls == null) {
            return null;
        }
        try {
            CacheConfig cacheConfig = getConfig();
            // This local value shadows the field and limits the whole task, not a single URL.
            int timeoutSeconds = 10; // 默认10s
            if (cacheConfig != null) {
                timeoutSeconds = cacheConfig.getTimeoutSeconds();
            }
            // UrlQueryTask is submitted to the same executor that the per-URL requests use.
            result = executor.submit(new UrlQueryTask(this, executor, serviceName, grsServiceStore)).get(timeoutSeconds, TimeUnit.SECONDS);
        } catch (CancellationException cancelException) {
            Logger.i(TAG, H4c5f673a._se_v1("").intern());
        } catch (ExecutionException exception6) {
            Logger.w(TAG, H4c5f673a._se_v1("").intern(), exception6);
        } catch (InterruptedException exception7) {
            Logger.w(TAG, H4c5f673a._se_v1("").intern(), exception7);
        } catch (TimeoutException timeoutException) {
            Logger.w(TAG, H4c5f673a._se_v1("").intern());
        } catch (Exception except) {
            Logger.w(TAG, H4c5f673a._se_v1("").intern(), except);
        }
        return result;
    }

    public void setConfig(CacheConfig config) {
        this.config = config;
    }

    @Override
    public synchronized void onResult(GrsHttpResponse grsResponse) {
        results.add(grsResponse);
        boolean grsResponseOK = cachedResult != null && cachedResult.isSuccess();
        if (grsResponseOK) {
            Logger.v(TAG, H4c5f673a._se_v1("").intern());
            return;
        }

        // 踢掉异常点
        if (grsResponse.isServiceUnavailable()) {
            Logger.i(TAG, H4c5f673a._se_v1("").intern());
            // A 503-style response does not end the query; its expiry delay and the current time
            // are stored under the request's parameter key.
            String key = grsBaseInfo.getGrsParasKey(false, true, context);
            EntryCache.CacheEntry entry = new EntryCache.CacheEntry(grsResponse.getExpireDelay(), SystemClock.elapsedRealtime());
            EntryCache.putEntry(key, entry);
            return;
        }
        grsResponseOK = grsResponse.isSuccess();
        if (!grsResponseOK) {
            Logger.v(TAG, H4c5f673a._se_v1("").intern());
            return;
        }
        // Setting cachedResult before saving ensures that concurrent callbacks, which are blocked
        // on this lock, all see the success.
        cachedResult = grsResponse;
        listener.save(grsBaseInfo, grsResponse, context ,params);
        // 一个请求请求到了，取消其他所有请求
        for (int i = 0; i < futures.size(); i++) {
            // A future is left running when either URL at the same index equals the response's
            // redirect URL or it is already cancelled; all others are cancelled.
            grsResponseOK = primaryUrls.get(i).equals(grsResponse.getRedirectUrl())
                    || secondaryUrls.get(i).equals(grsResponse.getRedirectUrl()) // 只要有一个成功，记录好成功的结果，然后取消其他请求
                    || futures.get(i).isCancelled();
            if (!grsResponseOK) {
                Logger.i(TAG, H4c5f673a._se_v1("").intern());
                futures.get(i).cancel(true);
            }
        }
    }
}
