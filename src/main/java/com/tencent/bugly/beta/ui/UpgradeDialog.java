/*
 * Upgrade screen whose one button reflects the download task's status. onCreateView creates the
 * button and applies the task kept by the last updateBtn call. updateBtn may be called from any
 * thread, since the text is set through button.post.
 */
package com.tencent.bugly.beta.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import apkmanager.stringen.v1.H4c5f673a;

import com.tencent.bugly.beta.download.DownloadTask;

public class UpgradeDialog extends Fragment {

    /**
     * Shared instance, also referenced by BetaNotifyManager.
     */
    public static UpgradeDialog instance = new UpgradeDialog();

    private Button button;
    private DownloadTask task;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        button = new Button(inflater.getContext());
        updateBtn(task);
        return button;
    }

    // Labels the button by what the task does next: install when complete, pause while downloading, else download.
    public void updateBtn(final DownloadTask task) {
        this.task = task;
        // Local copy, so the posted runnable keeps the button that existed at call time.
        final Button button = this.button;
        // Before the view exists, the task is still stored, and onCreateView applies it later.
        if (button == null || task == null) {
            return;
        }
        final String label;
        // Codes follow DownloadTask: 1 complete, 2 downloading; 0, 3 and 4 all take the default
        // label.
        switch (task.getStatus()) {
            case 1:
                label = H4c5f673a._se_v1("").intern();
                break;
            case 2:
                label = H4c5f673a._se_v1("").intern();
                break;
            default:
                label = H4c5f673a._se_v1("").intern();
        }
        // Posting runs the text change on the button's UI thread.
        button.post(new Runnable() {
            @Override
            public void run() {
                button.setText(label);
            }
        });
    }
}
