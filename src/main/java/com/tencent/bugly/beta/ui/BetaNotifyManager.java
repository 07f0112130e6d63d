package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

public class BetaNotifyManager {

    public static BetaNotifyManager instance;

    public String intentFilter;
    public DownloadTask task;
    public Object fragment;
}
