/*
 * Builds a one-button view in code and is shown inside BetaActivity through UiManager, as
 * NetStatusListener does after pausing a task.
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

// Tells that the download waits for Wi-Fi; its button goes on over the current network.
public class NetNotifyDialog extends Fragment {

    /**
     * Must be set before the button is tapped, since the click calls download() on it directly.
     */
    public DownloadTask task;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button button = new Button(inflater.getContext());
        button.setText(H4c5f673a._se_v1("").intern());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A task stopped with status 3 and a saved file resumes from that file's length.
                task.download();
                // Finishing the hosting activity closes the dialog.
                getActivity().finish();
            }
        });
        return button;
    }
}
