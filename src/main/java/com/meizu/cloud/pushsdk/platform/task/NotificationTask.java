/*
 * Clears notifications for a package in one of three modes held in mode: 0 clears all of them, 1
 * clears the ids in notifyIds, and 2 passes tag to the ringtone removal helper. The mode picks
 * which of tag or notifyIds the validation and build methods read, so those fields must be set to
 * match it before they run. The intents carry the package name, request type 64 and the mode.
 * buildPendingStatus also does the local clearing directly through NotificationHelper.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.notification.util.NotificationHelper;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestFactory;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

import java.util.concurrent.ScheduledExecutorService;

public class NotificationTask extends PushTask {
    private int mode;
    private String tag;
    private int[] notifyIds;

    public NotificationTask(Context context, String appId, String appkey, PushRequestFactory requestFactory, ScheduledExecutorService scheduledExecutorService) {
        super(context,appId,appkey, requestFactory, scheduledExecutorService);
        // The inherited enabled flag is set from MinSdkChecker.isSupportSetDrawableSmallIcon(), so
        // it is false on systems where that check fails.
        this.enabled = MinSdkChecker.isSupportSetDrawableSmallIcon();
    }

    public NotificationTask(Context context, ScheduledExecutorService scheduledExecutorService, boolean isCheckPackage) {
        this(context,null,null,null,scheduledExecutorService);
        this.checkPackage = isCheckPackage;
    }

    /**
     * Stores the mode that the other methods switch on; only 0, 1 and 2 are acted on, and any
     * other value makes isParamsValid return false.
     */
    public void isInternalCode(int code) {
        //0 1 2
        this.mode = code;
    }

    @Override
    public void handleStatus(BasicPushStatus basicPushStatus) {

    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setNotifyIds(int... notifyIds) {
        this.notifyIds = notifyIds;
    }

    @Override
    public boolean isParamsValid() {
        boolean isValid = true;
        // Mode 0 is always valid, mode 1 needs a non-null, non-empty notifyIds, and mode 2 needs a
        // non-empty tag; for example mode 1 with an empty array fails the first test, is not mode
        // 2, and so returns false.
        if (mode != 0) {
            if (!(!(notifyIds == null || notifyIds.length <= 0) && mode==1)) {
                if (mode != 2 || TextUtils.isEmpty(tag)) {
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    @Override
    public BasicPushStatus buildFailStatus() {
        return null;
    }

    @Override
    public Intent buildIntent() {
        Intent intent = new Intent();
        intent.putExtra(H4c5f673a._se_v1("").intern(), context.getPackageName());
        intent.putExtra(H4c5f673a._se_v1("").intern(), getRequestType());
        intent.putExtra(H4c5f673a._se_v1("").intern(), mode);
        // Only mode 2 adds the tag as a fourth extra.
        if (mode == 2) {
            intent.putExtra(H4c5f673a._se_v1("").intern(), tag);
        } else if(mode == 1) {
            // Mode 1 sends no single intent; its per-id requests come from getExtraIntents
            // instead.
            intent = null;
        }
        return intent;
    }

    @Override
    public Intent[] getExtraIntents(){
        Intent[] intents=null;
        // Builds one intent per id, each carrying the id as a decimal string; a null notifyIds
        // gives a null result and an empty array gives an empty one.
        if(notifyIds!=null) {
            intents = new Intent[notifyIds.length];
            for (int i=0;i<notifyIds.length;i++) {
                DebugLogger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + notifyIds[i] + H4c5f673a._se_v1("").intern());
                Intent intent = new Intent();
                intent.putExtra(H4c5f673a._se_v1("").intern(), context.getPackageName());
                intent.putExtra(H4c5f673a._se_v1("").intern(), getRequestType());
                intent.putExtra(H4c5f673a._se_v1("").intern(), mode);
                intent.putExtra(H4c5f673a._se_v1("").intern(), notifyIds[i] + "");
                intents[i] = intent;
            }
        }
        return intents;
    }
    @Override
    public BasicPushStatus buildPendingStatus() {
        switch (mode) {
            case 0:
                // In mode 0, cancelAll runs only when the small-icon check fails, while
                // cancelAllByTag for targetPackage runs in every case.
                if(!MinSdkChecker.isSupportSetDrawableSmallIcon()){
                    DebugLogger.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
                    NotificationHelper.cancelAll(context);
                }
                NotificationHelper.cancelAllByTag(context, targetPackage);
                break;
            case 1:
                // A null notifyIds in mode 1 cancels nothing.
                if (notifyIds != null) {
                    for (int id : notifyIds) {
                        DebugLogger.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + id);
                        NotificationHelper.cancelById(context, targetPackage, id);
                    }
                }
                break;
            case 2:
                NotificationHelper.removeRingtone(context, targetPackage, tag);
                break;
        }
        // Every mode returns null here, so the clearing above produces no pending status.
        return null;
    }

    @Override
    public BasicPushStatus buildFallbackStatus() {
        return null;
    }

    @Override
    public int getRequestType() {
        return 64;
    }

}
