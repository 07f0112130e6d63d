/*
 * Receives an id result through a callback stub and passes it on. For a non-empty id, onSuccess
 * sends two broadcasts limited to the app's own package: one whose action is the package name,
 * then one whose action is the stored action. It then asks GtcManager to load an SDK described by
 * the stored module index, app id and action. onFailure does nothing.
 */
package com.getui.gtc.store;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.GtcManager;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.util.log.GtcLogger;

public final class SdkIdCallback extends GtcIdCallback.Stub {
    public final Context context;
    public final String action;
    public final int moduleIndex;
    public final String appId;

    public SdkIdCallback(Context context, String action, int moduleIndex, String appId) {
        this.context = context;
        this.action = action;
        this.moduleIndex = moduleIndex;
        this.appId = appId;
    }

    @Override
    public final void onFailure(String message) {
    }

    @Override
    public final void onSuccess(String cid) {
        // Both broadcasts use this one extra key, so receivers read the id the same way from
        // either.
        String extraKey = H4c5f673a._se_v1("").intern();
        Context context = this.context;
        try {
            if (!TextUtils.isEmpty(cid)) {
                Intent intent = new Intent();
                // setPackage limits delivery to receivers inside this app.
                intent.setPackage(context.getPackageName());
                intent.setAction(context.getPackageName());
                intent.putExtra(extraKey, cid);
                context.sendBroadcast(intent);
            } else {
                GtcLogger.log(H4c5f673a._se_v1("").intern());
            }
        } catch (Exception e) {
            GtcLogger.logException(e);
        }
        // The second broadcast has its own try, so an exception in the first is only logged and
        // does not stop it.
        Context targetContext = this.context;
        String targetAction = this.action;
        try {
            if (!TextUtils.isEmpty(cid)) {
                Intent packageIntent = new Intent();
                packageIntent.setPackage(targetContext.getPackageName());
                packageIntent.setAction(targetAction);
                packageIntent.putExtra(extraKey, cid);
                targetContext.sendBroadcast(packageIntent);
            } else {
                GtcLogger.log(H4c5f673a._se_v1("").intern());
            }
        } catch (Exception e) {
            GtcLogger.logException(e);
        }
        // This runs even when cid is empty; the module name is a fixed prefix followed by the
        // index (index 3 gives the prefix plus "3"), and the stored action also serves as the
        // version.
        SdkInfo.Builder builder = new SdkInfo.Builder();
        StringBuilder sb = new StringBuilder();
        sb.append(H4c5f673a._se_v1("").intern());
        sb.append(this.moduleIndex);
        SdkInfo sdkInfo = builder.moduleName(sb.toString()).appid(this.appId).version(this.action).cid(cid).build();
        GtcManager.getInstance().loadSdk(sdkInfo);
    }
}
