package com.tencent.bugly.beta.download;

import com.tencent.bugly.beta.ui.NetNotifyDialog;
import com.tencent.bugly.beta.ui.UiManager;

public class NetStatusListener {

    private final int promptNetStatus;
    private final DownloadTask task;
    private boolean pausedByNetwork;
    private final NetNotifyDialog dialog;

    public NetStatusListener(int promptNetStatus, DownloadTask task, Boolean pausedByNetwork, NetNotifyDialog dialog) {
        this.promptNetStatus = promptNetStatus;
        this.task = task;
        this.pausedByNetwork = pausedByNetwork;
        this.dialog = dialog;
    }

    // Pauses a download when the network turns to the prompting kind, telling so in the dialog, and resumes it back on Wi-Fi.
    public void onNetStatusChanged(int oldStatus, int newStatus) {
        if (newStatus == oldStatus) {
            return;
        }
        if (newStatus == 1 && pausedByNetwork) {
            pausedByNetwork = false;
            task.download();
        } else if (newStatus == promptNetStatus && task.getStatus() == 2) {
            task.stop();
            pausedByNetwork = true;
            UiManager.show(dialog, true, true, 0L);
        }
    }
}
