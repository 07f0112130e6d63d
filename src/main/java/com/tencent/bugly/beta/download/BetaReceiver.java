/*
 * Reacts to two kinds of broadcasts on a thread-pool thread: a connectivity-change action, which
 * stores the new network status and passes the old and new status to every registered listener,
 * and the notification manager's action, whose int extra picks what to do with that manager's
 * download task. For extra 1 the task is passed to NetworkUtils.installUpgrade, re-registered
 * through addTask and downloaded, or stopped, depending on its status and saved file. For extra 2
 * the notification's fragment is shown. netListeners and netStatus are static, so addTask and
 * every broadcast share them.
 */
package com.tencent.bugly.beta.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.H4c5f673a;

import com.tencent.bugly.beta.global.GlobalConfig;
import com.tencent.bugly.beta.global.NetworkUtils;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.beta.ui.NetNotifyDialog;
import com.tencent.bugly.beta.ui.UiManager;
import com.tencent.bugly.beta.ui.UpgradeDialog;
import com.tencent.bugly.beta.upgrade.UpgradeManager;
import com.tencent.bugly.proguard.CrashUtils;
import com.tencent.bugly.proguard.FileUtils;
import com.tencent.bugly.proguard.ThreadPool;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class BetaReceiver extends BroadcastReceiver {
    /**
     * Keyed by download URL, so adding a task with a URL already present replaces its listener; a
     * concurrent map because addTask and pool threads both touch it.
     */
    public static ConcurrentHashMap<String, NetStatusListener> netListeners;
    /**
     * Last status seen, compared against the fresh value on the next connectivity broadcast.
     */
    public static int netStatus;
    public static String CONNECTIVITY_CHANGE;

    static {
        BetaReceiver.CONNECTIVITY_CHANGE = H4c5f673a._se_v1("").intern();
        BetaReceiver.netListeners = new ConcurrentHashMap<String, NetStatusListener>(3);
        BetaReceiver.netStatus = 0;
    }

    /**
     * Refreshes netStatus before registering, so the next connectivity broadcast compares against
     * the status current when the task was added; uses the context stored by onReceive.
     */
    public static synchronized void addTask(final DownloadTask task) {
        BetaReceiver.netStatus = NetworkUtils.getNetStatus(GlobalConfig.NetType.context);
        final NetNotifyDialog dialog = new NetNotifyDialog();
        dialog.task = task;
        BetaReceiver.netListeners.put(task.getDownloadUrl(), new NetStatusListener(2, task, false, dialog));
    }

    @Override
    public synchronized void onReceive(final Context context, final Intent intent) {
        // Stored before the work is queued so addTask and installUpgrade on the pool thread find
        // the application context.
        GlobalConfig.NetType.context = context.getApplicationContext();
        // onReceive returns at once; all handling, including exceptions, happens on the pool
        // thread.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null action throws here and ends in the catch block below.
                    if (intent.getAction().equals(BetaReceiver.CONNECTIVITY_CHANGE)) {
                        // Captured before the overwrite so each listener gets both old and new
                        // values.
                        final int oldNetStatus = BetaReceiver.netStatus;
                        BetaReceiver.netStatus = NetworkUtils.getNetStatus(context);
                        for (final NetStatusListener listener : BetaReceiver.netListeners.values()) {
                            listener.onNetStatusChanged(oldNetStatus, BetaReceiver.netStatus);
                        }
                    } else if (!intent.getAction().equals(BetaNotifyManager.instance.intentFilter)) {
                        return;
                    } else {
                        // A missing extra yields -1 and lands in the default branch, which only
                        // logs.
                        switch (intent.getIntExtra(H4c5f673a._se_v1("").intern(), -1)) {
                            default: {
                                Log.v("", H4c5f673a._se_v1("").intern());
                                break;
                            }
                            case 1: {
                                final DownloadTask task = BetaNotifyManager.instance.task;
                                // Nothing to act on, so the dialog update below is skipped as
                                // well.
                                if (task == null) {
                                    return;
                                }
                                switch (task.getStatus()) {
                                    case 0:
                                    case 3:
                                    case 4:
                                    // These four statuses share one path: install when a valid
                                    // file is already on disk, else download again.
                                    case 5: {
                                        final File upgradeFile = task.getSaveFile();
                                        // The file must exist and its name must end with the
                                        // expected suffix before its digest is worth computing.
                                        if (upgradeFile != null && upgradeFile.exists() && upgradeFile.getName().endsWith(H4c5f673a._se_v1("").intern())) {
                                            final String fileMd5 = FileUtils.getFileMd5(upgradeFile, H4c5f673a._se_v1("").intern());
                                            // Only the task's MD5 is upper-cased, so the match
                                            // holds only when the computed digest is also upper
                                            // case; an empty task MD5 always forces a fresh
                                            // download.
                                            if (!TextUtils.isEmpty(task.getMD5()) && TextUtils.equals(task.getMD5().toUpperCase(), fileMd5)) {
                                                NetworkUtils.installUpgrade(GlobalConfig.NetType.context, task.getSaveFile(), task.getMD5());
                                                break;
                                            }
                                        }
                                        // Re-registers the connectivity listener before
                                        // restarting, so network changes during the new download
                                        // reach it.
                                        BetaReceiver.addTask(task);
                                        task.download();
                                        break;
                                    }
                                    case 1: {
                                        NetworkUtils.installUpgrade(GlobalConfig.NetType.context, task.getSaveFile(), task.getMD5());
                                        break;
                                    }
                                    case 2: {
                                        // The listener is dropped first so later connectivity
                                        // broadcasts no longer act on the stopped task.
                                        BetaReceiver.netListeners.remove(task.getDownloadUrl());
                                        task.stop();
                                        break;
                                    }
                                }
                                // The dialog button is refreshed only when no upgrade info is held
                                // and a dialog instance exists.
                                if (UpgradeManager.UpgradeState.upgradeInfo == null) {
                                    final UpgradeDialog dialog = UpgradeDialog.instance;
                                    if (dialog != null) {
                                        dialog.updateBtn(task);
                                        break;
                                    }
                                    break;
                                }
                                break;
                            }
                            case 2: {
                                UiManager.show(BetaNotifyManager.instance.fragment, true, true, 0L);
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    // Exceptions that CrashUtils marks as ignored are swallowed without output.
                    if (!CrashUtils.isIgnored(ex)) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }
}
