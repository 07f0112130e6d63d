/*
 * Runs one update check as an AsyncTask and reports its outcome as a Bean. doInBackground
 * registers the task and calls runWithRetry, which repeats requestUpdate while shouldRetry allows
 * it. requestUpdate builds a Bean for the request URL, checks the network, posts through
 * HttpClient and turns the HTTP reply or any thrown error into a status and ResultCode. The final
 * Bean is stored in result and goes to onCheckComplete on the worker thread, then to onCheckResult
 * through onPostExecute. cancelRequest disconnects the HttpClient kept in httpClient by the
 * running request.
 */
package com.huawei.updatesdk.bean.registry;

import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.net.HttpClient;
import com.huawei.updatesdk.core.common.log.impl.writer.Logger;
import com.huawei.updatesdk.core.common.util.JsonUtil;
import com.huawei.updatesdk.core.common.util.net.NetworkUtil;
import com.huawei.updatesdk.core.service.context.AppContext;
import com.huawei.updatesdk.core.service.task.bean.Bean;
import com.huawei.updatesdk.core.service.task.bean.Bean.ResultCode;
import com.huawei.updatesdk.core.service.task.bean.UpdateCallback;
import com.huawei.updatesdk.core.service.task.bean.UpdateParams;
import com.huawei.updatesdk.task.TaskManager;
import com.huawei.updatesdk.task.UserAgentProvider;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class UpdateCheckTask extends AsyncTask<UpdateParams, Void, Bean> {

    /**
     * Written by runWithRetry and read by notifyResult after the background work ends; it stays
     * null if runWithRetry never finished.
     */
    private Bean result = null;
    public UpdateParams request;
    //已完成检查的回调接口
    private UpdateCallback callback;
    //请求HttpClient实例
    private HttpClient httpClient = null;
    //重试次数计数
    private int retryCount = 0;

    public UpdateCheckTask(UpdateParams request, UpdateCallback callback) {
        //通过构造函数注入任务请求和回调实例，保证任务与回调的关联关系
        this.request = request;
        this.callback = callback;
    }

    /**
     * Fills the bean from the JSON body and sets status 0 only when fromJson succeeds; on a parse
     * error the exception is logged and the bean is returned with whatever status it already had.
     */
    private Bean parseResponse(String body, Bean bean) {
        try {
            bean.fromJson(new JSONObject(body));
            bean.setStatus(0);
        } catch (Exception e) {
            Logger.error(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), e);
        }
        return bean;
    }

    /**
     * A null bean is skipped silently, which happens when BeanRegistry.createBean threw; th must
     * be non-null because its toString becomes the error message.
     */
    private void setErrorResult(Bean bean, int status, ResultCode resultCode, Throwable th) {
        if (bean != null) {
            bean.setStatus(status);
            bean.setResultCode(resultCode);
            bean.setErrorMessage(th.toString());
        }
    }

    /**
     * Maps the thrown type to a status and code: connect errors and other IOExceptions give 1,
     * timeouts give 2, bad arguments 5, index errors 6 and interrupts 0. Any other type only
     * records its message and keeps the current status. The error is logged in every case.
     */
    private void handleError(Bean bean, Throwable th, String serverUrl) {
        if (th instanceof ConnectException) {
            setErrorResult(bean, 1, ResultCode.CONNECT_ERROR, th);
        } else {
            // Both timeout types are InterruptedIOException subclasses, so this test must come
            // before the interrupt branch, or timeouts would get status 0 and never be retried.
            if (!(th instanceof SocketTimeoutException) && !(th instanceof ConnectTimeoutException)) {
                if (th instanceof IllegalArgumentException) {
                    setErrorResult(bean, 5, ResultCode.PARAM_ERROR, th);
                } else if (th instanceof IllegalAccessException) {
                    setErrorResult(bean, 1, ResultCode.UNKNOWN_ERROR, th);
                } else if (th instanceof ArrayIndexOutOfBoundsException) {
                    setErrorResult(bean, 6, ResultCode.INDEX_ERROR, th);
                } else if ((th instanceof InterruptedException) || (th instanceof InterruptedIOException)) {
                    setErrorResult(bean, 0, ResultCode.INTERRUPTED, th);
                    UpdateLog.error(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
                } else if (th instanceof IOException) {
                    setErrorResult(bean, 1, ResultCode.IO_ERROR, th);
                } else if (bean != null) {
                    bean.setErrorMessage(th.toString());
                }
            } else {
                setErrorResult(bean, 2, ResultCode.CONNECT_ERROR, th);
            }
        }
        logError(serverUrl, th);
    }

    /**
     * Builds one message with the exception class, the server URL, the request URL and the current
     * retry count, then writes it to both loggers.
     */
    private void logError(String serverUrl, Throwable th) {
        StringBuilder sb = new StringBuilder();
        sb.append(H4c5f673a._se_v1("").intern());
        sb.append(H4c5f673a._se_v1("").intern());
        sb.append(th.getClass().getName());
        sb.append(H4c5f673a._se_v1("").intern());
        sb.append(serverUrl);
        sb.append(H4c5f673a._se_v1("").intern());
        sb.append(this.request.getUrl());
        sb.append(H4c5f673a._se_v1("").intern());
        sb.append(this.retryCount);
        String message = sb.toString();
        String tag = H4c5f673a._se_v1("").intern();
        Logger.error(tag, message, th);
        UpdateLog.error(tag, H4c5f673a._se_v1("").intern() + message);
    }

    /**
     * An empty body, or one that JsonUtil does not accept as a JSON object, counts as invalid.
     */
    private boolean isResponseInvalid(String body) {
        return TextUtils.isEmpty(body) || !JsonUtil.isJsonObject(body);
    }

    /**
     * Does nothing once the task is cancelled or when no callback was given. When no result was
     * stored, a fallback bean with status 1 is sent instead.
     */
    private void notifyCallback(Bean bean) {
        if (!isCancelled() && this.callback != null) {
            if (bean == null) {
                String tag = H4c5f673a._se_v1("").intern();
                Logger.warn(tag, H4c5f673a._se_v1("").intern());
                try {
                    bean = BeanRegistry.createBean(this.request.getUrl());
                } catch (InstantiationException | IllegalAccessException e) {
                    Logger.error(tag, H4c5f673a._se_v1("").intern() + this.request.getUrl(), e);
                }
                // A bean from the registry gets UNKNOWN_ERROR; if the registry also fails, a plain
                // Bean gets PARAM_ERROR.
                ResultCode resultCode = ResultCode.UNKNOWN_ERROR;
                if (bean == null) {
                    bean = new Bean();
                    resultCode = ResultCode.PARAM_ERROR;
                }
                bean.setResultCode(resultCode);
                bean.setStatus(1);
            }
            this.callback.onCheckResult(this.request, bean);
        }
    }

    private void logResponseText(String body) {
        boolean isEmpty = TextUtils.isEmpty(body);
        UpdateLog.error(H4c5f673a._se_v1("").intern(), isEmpty ? H4c5f673a._se_v1("").intern() : H4c5f673a._se_v1("").intern());
    }

    /**
     * Only statuses 1 and 2 are retried, and never after cancellation.
     */
    private boolean shouldRetry(Bean bean) {
        if (isCancelled()) {
            return false;
        }
        if (bean.getStatus() != 1 && bean.getStatus() != 2) {
            return false;
        }
        //上限比较使用自增前的计数
        int previousCount = this.retryCount++;
        String tag = H4c5f673a._se_v1("").intern();
        String statusFragment = H4c5f673a._se_v1("").intern();
        if (previousCount >= 3) {
            Logger.info(tag, H4c5f673a._se_v1("").intern() + this.retryCount + statusFragment + bean.getStatus());
            return false;
        }
        Logger.info(tag, H4c5f673a._se_v1("").intern() + this.retryCount + statusFragment + bean.getStatus());
        return true;
    }

    /**
     * Falls back to a fixed value when UserAgentProvider returns an empty string.
     */
    private String getSessionId() {
        String userAgent = UserAgentProvider.getUserAgent();
        return TextUtils.isEmpty(userAgent) ? H4c5f673a._se_v1("").intern() : userAgent;
    }

    private void notifyResult() {
        notifyCallback(this.result);
    }

    /**
     * Always returns a non-null Bean. The HttpClient is stored in a field before the post so that
     * cancelRequest can disconnect it while it runs.
     */
    public Bean requestUpdate() {
        String fragment = H4c5f673a._se_v1("").intern();
        String otherFragment = H4c5f673a._se_v1("").intern();
        String tag = H4c5f673a._se_v1("").intern();
        String serverUrl = null;
        Bean bean = null;
        try {
            bean = BeanRegistry.createBean(this.request.getUrl());
            // Status 3 is not in the retry set, so a missing network ends the check at once.
            if (!NetworkUtil.isConnected(AppContext.getInstance().getContext())) {
                bean.setStatus(3);
                bean.setResultCode(ResultCode.NO_NETWORK);
                return bean;
            }
            String signature = this.request.getSignature();
            serverUrl = this.request.getServerUrl();
            Logger.info(tag, H4c5f673a._se_v1("").intern() + this.request.getUrl() + otherFragment + serverUrl + fragment + signature);
            HttpClient client = new HttpClient();
            this.httpClient = client;
            HttpClient.HttpResult post = client.post(serverUrl, signature, H4c5f673a._se_v1("").intern(), getSessionId(), AppContext.getInstance().getContext());
            String body = post.getBody();
            bean.setResponseCode(post.getStatusCode());
            UpdateLog.info(tag, H4c5f673a._se_v1("").intern() + bean.getResultInfo());
            // A 5xx reply is given status 0, the same as a parsed success, so shouldRetry does not
            // repeat it.
            if ((post.getStatusCode() / 100) == 5) {
                bean.setStatus(0);
            } else if (isResponseInvalid(body)) {
                bean.setStatus(1);
                bean.setResultCode(ResultCode.INVALID_RESPONSE);
                logResponseText(body);
            } else {
                bean = parseResponse(body, bean);
                Logger.info(tag, H4c5f673a._se_v1("").intern() + this.request.getUrl() + otherFragment + serverUrl + fragment + signature + H4c5f673a._se_v1("").intern() + bean.toJson());
            }
        } catch (Throwable th) {
            // bean is null here if createBean threw; handleError then only logs, and the block
            // below supplies the result.
            handleError(bean, th, serverUrl);
        }
        // Status 5 with PARAM_ERROR is also outside the retry set.
        if (bean == null) {
            bean = new Bean();
            bean.setStatus(5);
            bean.setResultCode(ResultCode.PARAM_ERROR);
        }
        return bean;
    }

    @Override
    public Bean doInBackground(UpdateParams... updateParamsArr) {
        String message = H4c5f673a._se_v1("").intern() + this.request.getUrl();
        Logger.info(H4c5f673a._se_v1("").intern(), message);
        TaskManager.addTask(this);
        Bean runWithRetry = runWithRetry();
        UpdateCallback updateCallback = this.callback;
        if (updateCallback != null) {
            // Runs on the worker thread, before onPostExecute delivers onCheckResult on the main
            // thread.
            updateCallback.onCheckComplete(this.request, runWithRetry);
        }
        return runWithRetry;
    }

    @Override
    public void onPostExecute(Bean bean) {
        String message = H4c5f673a._se_v1("").intern() + this.request.getUrl();
        Logger.info(H4c5f673a._se_v1("").intern(), message);
        TaskManager.getRunningTasks().remove(this);
        notifyResult();
    }

    public final void executeOn(Executor executor) {
        // The same request given to the constructor is passed as the task parameter.
        executeOnExecutor(executor, new UpdateParams[]{this.request});
    }

    /**
     * Clearing the field makes a second call do nothing.
     */
    public void cancelRequest() {
        HttpClient httpClient2 = this.httpClient;
        if (httpClient2 != null) {
            httpClient2.disconnect();
            this.httpClient = null;
        }
    }

    /**
     * Loops until shouldRetry returns false, keeps only the last Bean and saves it in result for
     * onPostExecute.
     */
    public final Bean runWithRetry() {
        Bean bean = null;
        do {
            // Skips the log on the first pass, when no earlier result exists.
            if (this.retryCount > 0 && bean != null) {
                String message = H4c5f673a._se_v1("").intern() + bean.getStatus() + H4c5f673a._se_v1("").intern() + this.retryCount;
                Logger.info(H4c5f673a._se_v1("").intern(), message);
            }
            bean = requestUpdate();
        } while (shouldRetry(bean));
        this.result = bean;
        return bean;
    }
}
