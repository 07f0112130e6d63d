/*
 * Registers an app for push by appId and appKey, reusing a stored push id while it is still valid.
 * doRegister checks the stored id and its expiry time. If that record is stale, it posts a
 * register request through config and stores the returned id with an absolute expiry time in
 * seconds. When no device id is available, it instead schedules a delayed retry on the shared
 * executor. That retry posts a message to a main-looper Handler, which calls execute() again.
 * Results are delivered to the target package through PlatformMessageSender.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.network.http.HttpRequest;
import com.meizu.cloud.pushsdk.network.error.RequestException;
import com.meizu.cloud.pushsdk.log.DeviceIdProvider;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.PushIdConverter;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestFactory;
import com.meizu.cloud.pushsdk.support.executor.pool.ExecutorProvider;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RegisterTask extends PushTask {
    /**
     * Counts retries already scheduled for a missing device id; doRegister caps it at three and
     * resets it to zero whenever it goes on to post a request.
     */
    private int retryCount = 0;
    private ScheduledExecutorService scheduler;
    private Handler handler;

    public RegisterTask(Context context, PushRequestFactory requestFactory, ScheduledExecutorService scheduledExecutorService) {
        this(context, null, null, requestFactory, scheduledExecutorService);
    }

    public RegisterTask(Context context, PushRequestFactory requestFactory, ScheduledExecutorService scheduledExecutorService, boolean isCheckPackage) {
        this(context, requestFactory, scheduledExecutorService);
        this.checkPackage = isCheckPackage;
    }

    public RegisterTask(Context context, String appId, String appkey, PushRequestFactory requestFactory, ScheduledExecutorService scheduledExecutorService) {

        super(context, appId, appkey, requestFactory, scheduledExecutorService);
        this.scheduler = (ScheduledExecutorService) ExecutorProvider.getExecutor();
        // Built on the context's main looper so that retried executions run on the main thread;
        // message 0 is the only one acted on.
        this.handler = new Handler(context.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        RegisterTask.this.execute();
                    default:
                }
            }
        };
    }

    /**
     * The record is expired if either value is empty, if the push id does not begin with the
     * device id, or if the current time in seconds is past expireTime; with expireTime 1000 and
     * now at 1001 seconds it is expired.
     */
    private boolean isExpired(String deviceId, String pushId, int expireTime) {
        boolean expired = TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(pushId);
        if (!expired) {
            if (!pushId.startsWith(deviceId)) {
                expired = true;
            } else {
                if (System.currentTimeMillis() / 1000L > expireTime) {
                    expired = true;
                }
            }
        }

        return expired;
    }

    /**
     * The delay is in seconds. The runnable asks DeviceIdProvider for the device id on the
     * executor thread, then sends message 0 so the handler calls execute().
     */
    public void scheduleRetry(long delay) {
        scheduler.schedule(new Runnable() {
            public void run() {
                DeviceIdProvider.getDeviceId(RegisterTask.this.context);
                RegisterTask.getHandler(RegisterTask.this).sendEmptyMessage(0);
            }
        }, delay, TimeUnit.SECONDS);
    }

    public void handleStatus(BasicPushStatus status) {
        this.sendStatus((RegisterStatus) status);
    }

    public void sendStatus(RegisterStatus status) {
        // Falls back to this app's own package name when targetPackage is empty.
        PlatformMessageSender.sendRegisterStatus(this.context, !TextUtils.isEmpty(this.targetPackage) ? this.targetPackage : this.context.getPackageName(), status);
    }

    public boolean isParamsValid() {
        DebugLogger.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + MzSystemUtils.isBrandMeizu(context));
        // Valid only when both appId and appKey are non-empty.
        return !TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.appKey);
    }

    public boolean isRegistrationExpired(String pushId, int expireTime) {
        String deviceId = DeviceIdProvider.getDeviceId(this.context);
        boolean expired = this.isExpired(deviceId, pushId, expireTime);
        if (expired) {
            // A stored id that fails the check gets a second chance in the form produced by
            // PushIdConverter.convert.
            pushId = PushIdConverter.convert(pushId);
            expired = this.isExpired(deviceId, pushId, expireTime);
        }

        return expired;
    }

    public BasicPushStatus buildFailStatus() {
        return this.isPackageMismatch();
    }

    public Intent buildIntent() {
        Intent intent = new Intent();
        intent.putExtra(H4c5f673a._se_v1("").intern(), this.appId);
        intent.putExtra(H4c5f673a._se_v1("").intern(), this.appKey);
        intent.putExtra(H4c5f673a._se_v1("").intern(), this.context.getPackageName());
        intent.putExtra(H4c5f673a._se_v1("").intern(), this.getRequestType());
        return intent;
    }

    public BasicPushStatus buildPendingStatus() {
        return this.doRegister();
    }

    public BasicPushStatus buildFallbackStatus() {
        return this.buildErrorStatus();
    }

    public int getRequestType() {
        return 2;
    }

    public static Handler getHandler(RegisterTask task) {
        return task.handler;
    }

    public RegisterStatus isPackageMismatch() {
        RegisterStatus registerStatus = new RegisterStatus();
        registerStatus.setCode(H4c5f673a._se_v1("").intern());
        // appId is checked first, so when both values are empty the message names the appId case;
        // when both are set, no message is set.
        if (TextUtils.isEmpty(this.appId)) {
            registerStatus.setMessage(H4c5f673a._se_v1("").intern());
        } else if (TextUtils.isEmpty(this.appKey)) {
            registerStatus.setMessage(H4c5f673a._se_v1("").intern());
        }

        return registerStatus;
    }

    public RegisterStatus buildErrorStatus() {
        return null;
    }

    public RegisterStatus doRegister() {
        RegisterStatus registerStatus = new RegisterStatus();
        String pushId = AppAuthUtils.getPushId(this.context, this.targetPackage);
        int expireTime = AppAuthUtils.getExpireTime(this.context, this.targetPackage);
        if (this.isRegistrationExpired(pushId, expireTime)) {
            // The stale push id is cleared first, so a postponed or failed attempt leaves no old
            // id stored.
            AppAuthUtils.savePushId(this.context, "", this.targetPackage);
            String deviceId = DeviceIdProvider.getDeviceId(this.context);
            // without a device id, retry up to three times with growing delays
            if (TextUtils.isEmpty(deviceId) && this.retryCount < 3) {
                DebugLogger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + this.retryCount * 10 + H4c5f673a._se_v1("").intern());
                this.scheduleRetry(this.retryCount * 10);
                ++this.retryCount;
                registerStatus.setCode(H4c5f673a._se_v1("").intern());
                registerStatus.setMessage(H4c5f673a._se_v1("").intern());
            } else {
                // The counter resets here, so a later missing device id again gets three retries.
                this.retryCount = 0;
                HttpRequest request = this.config.postRegister(this.appId, this.appKey, deviceId);
                if (request.isSuccess()) {
                    registerStatus = new RegisterStatus((String) request.getResult());
                    DebugLogger.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + registerStatus);
                    // The id is stored only if the response carries one. Its expiry is saved as
                    // now plus the returned lifetime; for example, now at 4000 seconds with a
                    // lifetime of 1000 stores 5000.
                    if (!TextUtils.isEmpty(registerStatus.getPushId())) {
                        AppAuthUtils.savePushId(this.context, registerStatus.getPushId(), this.targetPackage);
                        AppAuthUtils.saveExpireTime(this.context, (int) (System.currentTimeMillis() / 1000L + registerStatus.getExpireTime()), this.targetPackage);
                    }
                } else {
                    RequestException exception = request.getError();
                    if (exception.getCause() != null) {
                        DebugLogger.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + exception.getErrorCode() + H4c5f673a._se_v1("").intern() + exception.getCause());
                    }

                    // On failure, the status code is the exception's error code as a string, with
                    // the exception message as the text.
                    registerStatus.setCode(String.valueOf(exception.getErrorCode()));
                    registerStatus.setMessage(exception.getMessage());
                    DebugLogger.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + registerStatus);
                }
            }
        } else {
            registerStatus.setCode(H4c5f673a._se_v1("").intern());
            registerStatus.setMessage(H4c5f673a._se_v1("").intern());
            registerStatus.setPushId(pushId);
            // The status reports the remaining lifetime, not the stored time; a stored 5000 at
            // 4000 seconds gives 1000.
            registerStatus.setExpireTime((int) (expireTime - System.currentTimeMillis() / 1000L));
        }

        return registerStatus;
    }
}
