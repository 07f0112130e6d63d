package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

// The upgrade screen is not rebuilt: this keeps the task whose state its button shows.
public class UpgradeDialog {

    public static UpgradeDialog instance;

    public DownloadTask task;

    public void updateBtn(DownloadTask task) {
        this.task = task;
    }
}
