/*
 * Runs one push request either on the given executor or on the calling thread, and reports its
 * outcome as a status object through the subclass's handleStatus. run takes one of three paths.
 * Invalid parameters yield a fail status. A resolvable push service gets the subclass's intent and
 * any extra intents, started against the resolved package. Otherwise the subclass builds a pending
 * status, and its code decides whether it is handed on. resolveServiceName records servicePackage
 * as a side effect, and startPushService and isPackageMismatch read it, so resolution has to
 * happen before either uses it.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushRequestTracker;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestFactory;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Subclasses supply parameter checks, the intent to send and three kinds of status; run decides
 * which of them is built and reported.
 */
public abstract class PushTask<T extends BasicPushStatus> {

    /**
     * When null, execute runs the task synchronously and returns its real result.
     */
    private ScheduledExecutorService executor;
    public String appId;
    public String appKey;
    public String targetPackage;
    public final Context context;
    public final PushRequestFactory config;
    /**
     * ANDed into isServiceAvailable, so false always sends run down the pending-status path.
     */
    public boolean enabled = true;
    /**
     * When false, isServiceAvailable is false and isPackageMismatch is false, so the pending
     * status is judged only by its code.
     */
    public boolean checkPackage = true;
    /**
     * Set only by resolveServiceName and null until then; it becomes the package of every intent
     * started by startPushService.
     */
    private String servicePackage = null;

    public PushTask(final Context context, final String appId, final String appKey, final PushRequestFactory config,
                    final ScheduledExecutorService executor) {
        this.executor = executor;
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.config = config;
    }

    // Codes in this range are always passed on to the caller
    private boolean isInternalCode(final int code) {
        // Both ends are inclusive, so 110000 and 200000 pass while 200001 does not.
        return code >= 110000 && code <= 200000;
    }

    /**
     * A null or empty code counts as an error, and a non-numeric code throws NumberFormatException
     * from Integer.valueOf. The bounds are exclusive: 200 and 600 are not errors, 404, 1500 and 0
     * are.
     */
    private boolean isErrorStatus(final T status) {
        if (TextUtils.isEmpty(status.getCode())) {
            return true;
        }
        final int code = Integer.valueOf(status.getCode());
        return code > 200 && code < 600
                || code > 1000 && code < 2000
                || code == 0;
    }

    private boolean isPackageMismatch() {
        // A null servicePackage, when the service was never resolved, also counts as a mismatch.
        return checkPackage && !context.getPackageName().equals(servicePackage);
    }

    /**
     * Returns null when the action is empty or no service matches; in that case servicePackage
     * keeps whatever an earlier call stored.
     */
    public String resolveServiceName(final Context context, final String action) {
        String serviceName = null;
        if (!TextUtils.isEmpty(action)) {
            final Intent intent = new Intent(action);
            final List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
            if (services != null) {
                // Prefer the service of one specific package, else take the first match
                for (final ResolveInfo info : services) {
                    final String packageName = info.serviceInfo.packageName;
                    // A match on this fixed package wins over list order.
                    if (H4c5f673a._se_v1("").intern().equals(packageName)) {
                        servicePackage = info.serviceInfo.packageName;
                        serviceName = info.serviceInfo.name;
                        break;
                    }
                }
                // Reached only when the preferred package was not found.
                if (TextUtils.isEmpty(serviceName) && services.size() > 0) {
                    servicePackage = services.get(0).serviceInfo.packageName;
                    serviceName = services.get(0).serviceInfo.name;
                }
            }
        }
        // servicePackage may still be null here.
        DebugLogger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + servicePackage);
        return serviceName;
    }

    public abstract boolean isParamsValid();

    public abstract T buildFailStatus();

    public abstract Intent buildIntent();

    public abstract T buildPendingStatus();

    public abstract T buildFallbackStatus();

    public abstract void handleStatus(T status);

    public abstract int getRequestType();

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public void setAppKey(final String appKey) {
        this.appKey = appKey;
    }

    public void setTargetPackage(final String targetPackage) {
        this.targetPackage = targetPackage;
    }

    /**
     * The && chain skips resolution when checking or the task is disabled; otherwise each call
     * re-resolves the service and refreshes servicePackage.
     */
    public boolean isServiceAvailable() {
        return checkPackage
                && enabled
                && !TextUtils.isEmpty(resolveServiceName(context, H4c5f673a._se_v1("").intern()));
    }

    /**
     * Only request types 2 and 32 are skippable.
     */
    public boolean isSkippable() {
        return 2 == getRequestType()
                || 32 == getRequestType();
    }

    /**
     * With an executor this returns true at once and run's own result is discarded.
     */
    public boolean execute() {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    PushTask.this.run();
                }
            });
            return true;
        }
        return run();
    }

    public boolean run() {
        T failStatus = null;
        final String tag = H4c5f673a._se_v1("").intern();
        // Missing parameters are reported and nothing is sent.
        if (!isParamsValid()) {
            DebugLogger.e(tag, H4c5f673a._se_v1("").intern());
            failStatus = buildFailStatus();
            handleStatus(failStatus);
        } else if (isServiceAvailable()) {
            DebugLogger.i(tag, H4c5f673a._se_v1("").intern());
            // Non-skippable types get their fallback status reported before any intent is started;
            // a null fallback reports nothing.
            if (!isSkippable()) {
                failStatus = buildFallbackStatus();
                if (failStatus != null) {
                    DebugLogger.e(tag, H4c5f673a._se_v1("").intern() + failStatus);
                    handleStatus(failStatus);
                }
            }

            final Intent intent = buildIntent();
            if (intent != null) {
                startPushService(intent);
            }

            // Null by default; subclasses override getExtraIntents to send more intents with the
            // same package and action.
            final Intent[] intentArray = getExtraIntents();
            if (intentArray != null) {
                DebugLogger.e(tag, H4c5f673a._se_v1("").intern() + intentArray.length);
                for (final Intent implicitIntent : intentArray) {
                    startPushService(implicitIntent);
                }
            }

            PushRequestTracker.onRequestSent(context);

        } else {
            // Built only when no service is available; a subclass may do its real work while
            // building it.
            failStatus = buildPendingStatus();
            DebugLogger.i(tag, H4c5f673a._se_v1("").intern() + failStatus);
            if (failStatus != null) {
                // For skippable types, a preset code ends run with true, and the closing error
                // check is skipped.
                if (isSkippable()) {
                    final String code = failStatus.getCode();
                    if (H4c5f673a._se_v1("").intern().equals(code)) {
                        return true;
                    }
                }

                // Under package checking, a foreign or unresolved service package hands the status
                // on whatever its code.
                if (isPackageMismatch()) {
                    final String message = H4c5f673a._se_v1("").intern();
                    DebugLogger.e(tag, message);
                    handleStatus(failStatus);

                } else {
                    String errorMsg = failStatus.getCode();
                    final String code = failStatus.getCode();
                    // An empty code is replaced by a fixed default so that the parse below has a
                    // number.
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = H4c5f673a._se_v1("").intern();
                    }
                    // The same status can reach handleStatus here and again below if its parsed
                    // code is also in the internal range.
                    if (H4c5f673a._se_v1("").intern().equals(code)) {
                        handleStatus(failStatus);
                    }

                    // A non-numeric code throws NumberFormatException out of run.
                    final int errno = Integer.valueOf(errorMsg);
                    // Codes outside the range are only logged by the final check, not handed on.
                    if (isInternalCode(errno)) {
                        final String errMessage =
                                H4c5f673a._se_v1("").intern()
                                        + errno
                                        + H4c5f673a._se_v1("").intern()
                                        + failStatus.getMessage();
                        DebugLogger.e(tag, errMessage);
                        handleStatus(failStatus);
                    }
                }
            }
        }

        // Returns true when no status was built or its code is outside the error ranges checked by
        // isErrorStatus.
        if (failStatus != null) {
            DebugLogger.e(tag, H4c5f673a._se_v1("").intern() + failStatus.getCode());
            return !isErrorStatus(failStatus);
        }

        return true;
    }

    /**
     * Subclasses override this to send more than the primary intent.
     */
    public Intent[] getExtraIntents() {
        return null;
    }

    /**
     * The intent's package and action are overwritten, so callers only supply extras. Start
     * failures are logged and never reach run's result.
     */
    public void startPushService(final Intent intent) {
        try {
            intent.setPackage(servicePackage);
            intent.setAction(H4c5f673a._se_v1("").intern());
            context.startService(intent);
        } catch (final Exception e) {
            DebugLogger.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + e.getMessage());
        }
    }
}
