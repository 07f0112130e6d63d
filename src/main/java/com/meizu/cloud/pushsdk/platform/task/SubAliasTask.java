/*
 * Sets, clears or reads an alias for a push id, depending on mode 0, 1 or 2. When the push service
 * is available, buildIntent passes the parameters to it, except in mode 2, whose reply is a status
 * holding the stored alias. Otherwise buildSyncStatus calls the server through config directly. A
 * request is sent only when the alias differs from the one stored through AppAuthUtils or the last
 * request for that package and mode was not confirmed, as recorded in stateMap. Statuses go to
 * PlatformMessageSender for the target package, or for the app's own package when none is set.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.network.error.RequestException;
import com.meizu.cloud.pushsdk.network.http.HttpRequest;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestFactory;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Extends the raw type, so the overrides take and return BasicPushStatus.
 */
public class SubAliasTask extends PushTask {

    /**
     * 0 sends and stores the given alias, 1 sends and stores an empty one, and 2 only reads the
     * stored alias; other values build no request.
     */
    private int mode;
    private String pushId;
    private String alias;
    // Per target package and mode: whether the alias still has to be sent to the server
    private final Map<String, Boolean> stateMap;

    public SubAliasTask(final Context context, final PushRequestFactory config,
                        final ScheduledExecutorService executor) {
        // appId, appKey and pushId start null, so isParamsValid fails until the setters fill them.
        this(context, null, null, null, config, executor);
    }

    public SubAliasTask(final Context context, final PushRequestFactory config,
                        final ScheduledExecutorService executor, final boolean checkPackage) {
        this(context, config, executor);
        // Passing false makes isServiceAvailable false, so every run uses the server path.
        this.checkPackage = checkPackage;
    }

    public SubAliasTask(final Context context, final String appId, final String appKey,
                        final PushRequestFactory config, final ScheduledExecutorService executor) {
        super(context, appId, appKey, config, executor);
        stateMap = new HashMap<String, Boolean>();
    }

    public SubAliasTask(final Context context, final String appId, final String appKey,
                        final String pushId, final PushRequestFactory config, final ScheduledExecutorService executor) {
        this(context, appId, appKey, config, executor);
        this.pushId = pushId;
    }


    private void saveState(final boolean state) {
        // The key is targetPackage, a fixed separator and mode; a null targetPackage appears as
        // "null" in it.
        stateMap.put(targetPackage + H4c5f673a._se_v1("").intern() + mode, state);
    }

    private void saveAlias(final String alias) {
        AppAuthUtils.setSubAlias(context, TextUtils.isEmpty(targetPackage) ? context.getPackageName() : targetPackage, alias);
    }

    private String loadAlias() {
        return AppAuthUtils.getSubAlias(context, TextUtils.isEmpty(targetPackage) ? context.getPackageName() : targetPackage);
    }

    /**
     * True when this package and mode have no entry yet or the last request was not confirmed.
     */
    private boolean isFirstRun() {
        final Boolean value = stateMap.get(targetPackage + H4c5f673a._se_v1("").intern() + mode);
        return value == null || value;
    }

    /**
     * True only when the task is disabled and targetPackage equals a fixed string; the local alias
     * is then updated before the request.
     */
    private boolean isDefaultAlias() {
        final boolean defaultAlias =  H4c5f673a._se_v1("").intern().equals(targetPackage);
        return !enabled && defaultAlias;
    }

    public void setMode(final int mode) {
        this.mode = mode;
    }

    @Override
    public void handleStatus(final BasicPushStatus status) {
        // Any status other than SubAliasStatus throws ClassCastException here.
        sendStatus((SubAliasStatus) status);
    }

    public void sendStatus(final SubAliasStatus status) {
        PlatformMessageSender.sendSubAliasStatus(context,
                TextUtils.isEmpty(targetPackage) ? context.getPackageName() : targetPackage, status);
    }

    public void setAlias(final String alias) {
        this.alias = alias;
    }

    public void setPushId(final String pushId) {
        this.pushId = pushId;
    }

    @Override
    public boolean isParamsValid() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(pushId);
    }

    @Override
    public BasicPushStatus buildFailStatus() {
        return buildInvalidParamsStatus();
    }

    @Override
    public Intent buildIntent() {
        Intent intent = null;
        // Mode 2 yields null, so run starts no primary intent, and the read is answered by
        // buildAliasStatus instead.
        if (mode != 2) {
            intent = new Intent();
            intent.putExtra(H4c5f673a._se_v1("").intern(), appId);
            intent.putExtra(H4c5f673a._se_v1("").intern(), appKey);
            intent.putExtra(H4c5f673a._se_v1("").intern(), context.getPackageName());
            intent.putExtra(H4c5f673a._se_v1("").intern(), pushId);
            intent.putExtra(H4c5f673a._se_v1("").intern(), getRequestType());
            intent.putExtra(H4c5f673a._se_v1("").intern(), mode);
            intent.putExtra(H4c5f673a._se_v1("").intern(), alias);
        }
        return intent;
    }

    @Override
    public BasicPushStatus buildPendingStatus() {
        return buildSyncStatus();
    }

    @Override
    public BasicPushStatus buildFallbackStatus() {
        return buildAliasStatus();
    }

    @Override
    public int getRequestType() {
        // 8 is neither 2 nor 32, so this task is never skippable: run always reports the fallback
        // status and never takes the early return.
        return 8;
    }

    /**
     * The message names the first missing field, checked in the order appId, appKey, pushId; with
     * none missing, only the code is set.
     */
    public SubAliasStatus buildInvalidParamsStatus() {
        final SubAliasStatus status = new SubAliasStatus();
        status.setCode(H4c5f673a._se_v1("").intern());
        String message;
        if (TextUtils.isEmpty(appId)) {
            message = H4c5f673a._se_v1("").intern();
        } else if (TextUtils.isEmpty(appKey)) {
            message = H4c5f673a._se_v1("").intern();
        } else if (TextUtils.isEmpty(pushId)) {
            message = H4c5f673a._se_v1("").intern();
        }  else {
            return status;
        }
        status.setMessage(message);
        return status;
    }

    /**
     * The request result is read immediately, so this runs on whatever thread execute or run uses.
     */
    public SubAliasStatus buildSyncStatus() {

        HttpRequest request = null;
        SubAliasStatus subAliasStatus = new SubAliasStatus();
        subAliasStatus.setPushId(pushId);
        subAliasStatus.setMessage("");

        switch (mode) {
            case 0:
                // A null alias throws NullPointerException in mode 0. An unchanged, confirmed
                // alias gets a preset code and no request.
                if (!alias.equals(loadAlias()) || isFirstRun()) {
                    // Marked pending before sending, so a failed request is retried on the next
                    // call.
                    saveState(true);
                    if (isDefaultAlias()) {
                        saveAlias(alias);
                    }
                    request = config.postFeedback(appId, appKey, pushId, alias);
                } else {
                    subAliasStatus.setCode(H4c5f673a._se_v1("").intern());
                    subAliasStatus.setAlias(alias);
                }
                break;
            case 1:
                // Clearing is skipped only when nothing is stored and the last clear was
                // confirmed.
                if (!TextUtils.isEmpty(loadAlias()) || isFirstRun()) {
                    saveState(true);
                    if (isDefaultAlias()) {
                        saveAlias("");
                    }
                    request = config.postMessage(appId, appKey, pushId, alias);
                } else {
                    subAliasStatus.setCode(H4c5f673a._se_v1("").intern());
                    subAliasStatus.setAlias("");
                }
                break;
            case 2:
                subAliasStatus.setAlias(loadAlias());
                subAliasStatus.setCode(H4c5f673a._se_v1("").intern());
                break;
            default:
                break;
        }

        if (request != null) {
            if (request.isSuccess()) {
                // The parsed server reply replaces the status, including the pushId and message
                // set above.
                subAliasStatus = new SubAliasStatus((String) request.getResult());
                DebugLogger.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + subAliasStatus);
                // Only this preset code confirms the request; any other reply keeps the pending
                // mark.
                if (H4c5f673a._se_v1("").intern().equals(subAliasStatus.getCode())) {
                    saveState(false);
                }
            } else {
                final RequestException exception = request.getError();
                if (exception.getErrorDetail() != null) {
                    DebugLogger.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern()
                            + exception.getErrorCode() + H4c5f673a._se_v1("").intern() + exception.getErrorDetail());
                }
                // The numeric error code becomes the status code that run later parses.
                subAliasStatus.setCode(String.valueOf(exception.getErrorCode()));
                subAliasStatus.setMessage(exception.getErrorMessage());
                DebugLogger.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + subAliasStatus);
            }
        }
        return subAliasStatus;
    }

    public SubAliasStatus buildAliasStatus() {
        SubAliasStatus subAliasStatus = null;
        // Only mode 2 has a fallback, so run reports the stored alias before starting intents;
        // other modes return null and report nothing here.
        if (mode == 2) {
            subAliasStatus = new SubAliasStatus();
            subAliasStatus.setCode(H4c5f673a._se_v1("").intern());
            subAliasStatus.setPushId(pushId);
            subAliasStatus.setAlias(loadAlias());
            subAliasStatus.setMessage(H4c5f673a._se_v1("").intern());
        }
        return subAliasStatus;
    }
}
