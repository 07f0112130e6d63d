package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

public class NetNotifyDialog {

    public DownloadTask task;
}
