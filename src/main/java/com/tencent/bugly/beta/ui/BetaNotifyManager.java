/*
 * Singleton holding shared upgrade notification state: an intent filter string, a download task
 * and the upgrade fragment.
 */
package com.tencent.bugly.beta.ui;

import apkmanager.stringen.v1.H4c5f673a;

import com.tencent.bugly.beta.download.DownloadTask;

public class BetaNotifyManager {

    public static BetaNotifyManager instance = new BetaNotifyManager();

    public String intentFilter = H4c5f673a._se_v1("").intern();
    public DownloadTask task;
    /**
     * Reads UpgradeDialog.instance when this class initializes.
     */
    public Object fragment = UpgradeDialog.instance;
}
