/*
 * Builds and sends signed HTTP requests for the push platform's account operations. The
 * constructor derives one full URL per operation by joining a base host with a fixed path, calls
 * HttpRequestFactory.init(), and on overseas devices swaps the host and rebuilds every URL with
 * the same paths. Each request method fills an insertion-ordered map with its fields, signs that
 * map through ParamSigner, adds the signature to a copy, logs the copy, and hands it to
 * HttpRequestFactory to build and execute. The signature entry itself is never part of the signed
 * input.
 */
package com.meizu.cloud.pushsdk.platform.request;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.network.http.HttpRequest;
import com.meizu.cloud.pushsdk.network.HttpRequestFactory;
import com.meizu.cloud.pushsdk.platform.ParamSigner;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PushRequestFactory {
    /**
     * Host prefix shared by the operation URLs; the constructor reassigns it on overseas devices,
     * so its final value depends on the region check and not on this initializer alone.
     */
    private String baseUrl = H4c5f673a._se_v1("").intern();
    /**
     * Full endpoint URLs, each set in the constructor as baseUrl plus its own path; nothing here
     * changes them after construction, so a factory keeps the region it was built for.
     */
    private String registerUrl;
    private String unregisterUrl;
    private String subscribeUrl;
    private String unsubscribeUrl;
    private String switchUrl;
    private String toggleUrl;
    private String reportUrl;
    private String tagUrl;
    private String aliasUrl;
    private String statusUrl;
    private String feedbackUrl;
    private String messageUrl;
    private String logUrl;
    private String configUrl;

    public PushRequestFactory(Context context) {
        // Each path is kept in a local so the overseas branch below can reuse it with the other
        // host.
        String registerPath = H4c5f673a._se_v1("").intern();
        this.registerUrl = baseUrl + registerPath;

        String unregisterPath = H4c5f673a._se_v1("").intern();
        this.unregisterUrl = baseUrl + unregisterPath;

        String subscribePath = H4c5f673a._se_v1("").intern();
        this.subscribeUrl = baseUrl + subscribePath;

        String unsubscribePath = H4c5f673a._se_v1("").intern();
        this.unsubscribeUrl = baseUrl + unsubscribePath;

        String switchPath = H4c5f673a._se_v1("").intern();
        this.switchUrl = baseUrl + switchPath;

        String togglePath = H4c5f673a._se_v1("").intern();
        this.toggleUrl = baseUrl + togglePath;

        String reportPath = H4c5f673a._se_v1("").intern();
        this.reportUrl = baseUrl + reportPath;

        String tagPath = H4c5f673a._se_v1("").intern();
        this.tagUrl = baseUrl + tagPath;

        String aliasPath = H4c5f673a._se_v1("").intern();
        this.aliasUrl = baseUrl + aliasPath;

        String statusPath = H4c5f673a._se_v1("").intern();
        this.statusUrl = baseUrl + statusPath;

        String feedbackPath = H4c5f673a._se_v1("").intern();
        this.feedbackUrl = baseUrl + feedbackPath;

        String messagePath = H4c5f673a._se_v1("").intern();
        this.messageUrl = baseUrl + messagePath;

        String logPath = H4c5f673a._se_v1("").intern();
        this.logUrl = baseUrl + logPath;

        String configPath = H4c5f673a._se_v1("").intern();
        this.configUrl = baseUrl + configPath;

        // Runs for both regions and before any request method can be called, since every method
        // below goes through HttpRequestFactory.
        HttpRequestFactory.init();
        // Overseas devices use another host with the same paths
        if (MzSystemUtils.isOverseas()) {
            // baseUrl must be reassigned before the URLs are rebuilt, because the earlier
            // concatenations captured the old host; the URLs built above are simply overwritten.
            baseUrl = H4c5f673a._se_v1("").intern();
            this.registerUrl = baseUrl + registerPath;
            this.unregisterUrl = baseUrl + unregisterPath;
            this.subscribeUrl = baseUrl + subscribePath;
            this.unsubscribeUrl = baseUrl + unsubscribePath;
            this.switchUrl = baseUrl + switchPath;
            this.toggleUrl = baseUrl + togglePath;
            this.reportUrl = baseUrl + reportPath;
            this.tagUrl = baseUrl + tagPath;
            this.aliasUrl = baseUrl + aliasPath;
            this.statusUrl = baseUrl + statusPath;
            this.feedbackUrl = baseUrl + feedbackPath;
            this.messageUrl = baseUrl + messagePath;
            this.logUrl = baseUrl + logPath;
            this.configUrl = baseUrl + configPath;
        }

    }

    /**
     * Posts the app id and push id to registerUrl, signed with appKey; appKey itself is not sent
     * as a field.
     */
    public HttpRequest postRegister(String appId, String appKey, String pushId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(H4c5f673a._se_v1("").intern(), appId);
        params.put(H4c5f673a._se_v1("").intern(), pushId);
        // The copy is taken before signing, so the signature lands only in the map that is sent
        // and params stays exactly the signed fields; LinkedHashMap keeps insertion order, so the
        // sign entry comes last.
        HashMap<String, String> parameters = new LinkedHashMap<>(params);
        String sign = ParamSigner.sign(params, appKey);
        parameters.put(H4c5f673a._se_v1("").intern(), sign);
        // The logged map holds every field plus the signature.
        DebugLogger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + parameters);
        return HttpRequestFactory.post(this.registerUrl).params(parameters).build().execute();
    }

    /**
     * type is sent as its decimal text, for example 3 becomes "3", and status picks one of two
     * fixed strings; both are signed together with the two ids and posted to switchUrl.
     */
    public HttpRequest postWithStatus(String appId, String appKey, String pushId, int type, boolean status) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(H4c5f673a._se_v1("").intern(), appId);
        params.put(H4c5f673a._se_v1("").intern(), pushId);
        params.put(H4c5f673a._se_v1("").intern(), String.valueOf(type));
        String str = status ? H4c5f673a._se_v1("").intern() : H4c5f673a._se_v1("").intern();
        params.put(H4c5f673a._se_v1("").intern(), str);
        HashMap<String, String> parameters = new LinkedHashMap<>(params);
        String sign = ParamSigner.sign(params, appKey);
        parameters.put(H4c5f673a._se_v1("").intern(), sign);
        DebugLogger.i(H4c5f673a._se_v1("").intern(), this.switchUrl + H4c5f673a._se_v1("").intern() + parameters);
        return HttpRequestFactory.post(this.switchUrl).params(parameters).build().execute();
    }

    /**
     * Here appKey is sent as a plain field, and the signing key is a fixed string from H4c5f673a
     * rather than the appKey argument. The target URL is also a fixed string and is not derived
     * from baseUrl.
     */
    public HttpRequest<String> uploadFile(String appId, String appKey, String fileDate, File file) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(H4c5f673a._se_v1("").intern(), appId);
        params.put(H4c5f673a._se_v1("").intern(), appKey);
        HashMap<String, String> parameters = new LinkedHashMap<>(params);
        String sign = ParamSigner.sign(params, H4c5f673a._se_v1("").intern());
        parameters.put(H4c5f673a._se_v1("").intern(), sign);
        // fileDate is added after signing, so the signature does not cover it; a null or empty
        // fileDate is left out entirely, since TextUtils.isEmpty is true for both.
        if (!TextUtils.isEmpty(fileDate)) {
            parameters.put(H4c5f673a._se_v1("").intern(), fileDate);
        }

        DebugLogger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + parameters);
        // Built through HttpRequestFactory.upload with the file attached under a fixed field name,
        // and typed as HttpRequest<String>, unlike the raw HttpRequest returned by the other
        // methods.
        return HttpRequestFactory.upload(H4c5f673a._se_v1("").intern()).params(parameters).file(H4c5f673a._se_v1("").intern(), file).build().execute();
    }

    /**
     * Posts eventData with the app and push ids to reportUrl; all three values are signed with
     * appKey in that order.
     */
    public HttpRequest postReport(String appId, String appKey, String pushId, String eventData) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(H4c5f673a._se_v1("").intern(), appId);
        params.put(H4c5f673a._se_v1("").intern(), pushId);
        params.put(H4c5f673a._se_v1("").intern(), eventData);
        HashMap<String, String> parameters = new LinkedHashMap<>(params);
        String sign = ParamSigner.sign(params, appKey);
        parameters.put(H4c5f673a._se_v1("").intern(), sign);
        DebugLogger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + parameters);
        return HttpRequestFactory.post(this.reportUrl).params(parameters).build().execute();
    }

    /**
     * Same shape as postWithStatus without the type field, posted to toggleUrl; the status flag
     * becomes one of two fixed strings before signing.
     */
    public HttpRequest postToggle(String appId, String appKey, String pushId, boolean status) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(H4c5f673a._se_v1("").intern(), appId);
        params.put(H4c5f673a._se_v1("").intern(), pushId);
        String str = status ? H4c5f673a._se_v1("").intern() : H4c5f673a._se_v1("").intern();
        params.put(H4c5f673a._se_v1("").intern(), str);
        HashMap<String, String> parameters = new LinkedHashMap<>(params);
        String sign = ParamSigner.sign(params, appKey);
        parameters.put(H4c5f673a._se_v1("").intern(), sign);
        DebugLogger.i(H4c5f673a._se_v1("").intern(), this.toggleUrl + H4c5f673a._se_v1("").intern() + parameters);
        return HttpRequestFactory.post(this.toggleUrl).params(parameters).build().execute();
    }

    /**
     * Goes out through HttpRequestFactory.get rather than post, so the signed app and push ids
     * travel with a GET to unregisterUrl.
     */
    public HttpRequest postUnregister(String appId, String appKey, String pushId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(H4c5f673a._se_v1("").intern(), appId);
        params.put(H4c5f673a._se_v1("").intern(), pushId);
        HashMap<String, String> parameters = new LinkedHashMap<>(params);
        String sign = ParamSigner.sign(params, appKey);
        parameters.put(H4c5f673a._se_v1("").intern(), sign);
        DebugLogger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + parameters);
        return HttpRequestFactory.get(this.unregisterUrl).params(parameters).build().execute();
    }

    /**
     * tags is stored as one string value, signed with the ids and posted to tagUrl; this method
     * does no splitting or joining of tags.
     */
    public HttpRequest postTag(String appId, String appKey, String pushId, String tags) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(H4c5f673a._se_v1("").intern(), appId);
        params.put(H4c5f673a._se_v1("").intern(), pushId);
        params.put(H4c5f673a._se_v1("").intern(), tags);
        HashMap<String, String> parameters = new LinkedHashMap<>(params);
        String sign = ParamSigner.sign(params, appKey);
        parameters.put(H4c5f673a._se_v1("").intern(), sign);
        DebugLogger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + parameters);
        return HttpRequestFactory.post(this.tagUrl).params(parameters).build().execute();
    }

    /**
     * Like postUnregister, this uses HttpRequestFactory.get, sending the signed ids to
     * unsubscribeUrl.
     */
    public HttpRequest postUnsubscribe(String appId, String appKey, String pushId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(H4c5f673a._se_v1("").intern(), appId);
        params.put(H4c5f673a._se_v1("").intern(), pushId);
        HashMap<String, String> parameters = new LinkedHashMap<>(params);
        String sign = ParamSigner.sign(params, appKey);
        parameters.put(H4c5f673a._se_v1("").intern(), sign);
        DebugLogger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + parameters);
        return HttpRequestFactory.get(this.unsubscribeUrl).params(parameters).build().execute();
    }

    /**
     * appKey is both a signed field and the signing key here; the four values are inserted, and so
     * signed, in the order appId, appKey, pushId, data.
     */
    public HttpRequest postFeedback(String appId, String appKey, String pushId, String data) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(H4c5f673a._se_v1("").intern(), appId);
        params.put(H4c5f673a._se_v1("").intern(), appKey);
        params.put(H4c5f673a._se_v1("").intern(), pushId);
        params.put(H4c5f673a._se_v1("").intern(), data);
        HashMap<String, String> parameters = new LinkedHashMap<>(params);
        String sign = ParamSigner.sign(params, appKey);
        parameters.put(H4c5f673a._se_v1("").intern(), sign);
        DebugLogger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + parameters);
        return HttpRequestFactory.post(this.feedbackUrl).params(parameters).build().execute();
    }

    /**
     * No push id is sent; only appId and data are signed with appKey and posted to aliasUrl.
     */
    public HttpRequest postAlias(String appId, String appKey, String data) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(H4c5f673a._se_v1("").intern(), appId);
        params.put(H4c5f673a._se_v1("").intern(), data);
        HashMap<String, String> parameters = new LinkedHashMap<>(params);
        String sign = ParamSigner.sign(params, appKey);
        parameters.put(H4c5f673a._se_v1("").intern(), sign);
        DebugLogger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + parameters);
        return HttpRequestFactory.post(this.aliasUrl).params(parameters).build().execute();
    }

    /**
     * Posts data with the app and push ids to messageUrl, all signed with appKey.
     */
    public HttpRequest postMessage(String appId, String appKey, String pushId, String data) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(H4c5f673a._se_v1("").intern(), appId);
        params.put(H4c5f673a._se_v1("").intern(), pushId);
        params.put(H4c5f673a._se_v1("").intern(), data);
        HashMap<String, String> parameters = new LinkedHashMap<>(params);
        String sign = ParamSigner.sign(params, appKey);
        parameters.put(H4c5f673a._se_v1("").intern(), sign);
        DebugLogger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + parameters);
        return HttpRequestFactory.post(this.messageUrl).params(parameters).build().execute();
    }

    /**
     * Reads status with a GET to statusUrl, carrying the same signed appId and pushId pair as the
     * register and unregister calls.
     */
    public HttpRequest getStatus(String appId, String appKey, String pushId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(H4c5f673a._se_v1("").intern(), appId);
        params.put(H4c5f673a._se_v1("").intern(), pushId);
        HashMap<String, String> parameters = new LinkedHashMap<>(params);
        String sign = ParamSigner.sign(params, appKey);
        parameters.put(H4c5f673a._se_v1("").intern(), sign);
        DebugLogger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + parameters);
        return HttpRequestFactory.get(this.statusUrl).params(parameters).build().execute();
    }
}
