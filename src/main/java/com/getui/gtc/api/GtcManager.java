/*
 * Exposes an eagerly created singleton that forwards SDK registration and id-based removal to the
 * SdkWorker instance held by SdkWorker.InstanceHolder, and it adds no logic of its own.
 */
package com.getui.gtc.api;

import com.getui.gtc.sdk.SdkWorker;

public final class GtcManager {
    private static final GtcManager instance = new GtcManager();

    private GtcManager() {
    }

    public static GtcManager getInstance() {
        return instance;
    }

    public void loadSdk(SdkInfo sdkInfo) {
        SdkWorker.InstanceHolder.getInstance().submitInfo(sdkInfo);
    }

    public void removeExt(String module, int[] ids) {
        SdkWorker.InstanceHolder.getInstance().purgeByIds(ids);
    }
}
