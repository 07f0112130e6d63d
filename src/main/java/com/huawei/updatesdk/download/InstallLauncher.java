/*
 * Starts the package installer screen for a downloaded file and reports its progress as events.
 * launchInstaller reports status 3 before doing anything else. It then checks the file and reports
 * status 4 with an error code when the file is invalid or no activity can handle the intent.
 * reportStatus is the one channel for these reports, sending each one through EventDispatcher.
 */
package com.huawei.updatesdk.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.intent.wrapper.SafeIntent;
import com.huawei.updatesdk.support.common.log.report.exception.ExceptionLogger;
import com.huawei.updatesdk.event.EventDispatcher;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;

import java.io.File;

public class InstallLauncher {

    /**
     * Packs the status and return code into a Bundle and sends it as a SafeIntent through
     * EventDispatcher.notifyCancel.
     */
    public static void reportStatus(final int status, final int rtnCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(H4c5f673a._se_v1("").intern(), status);
        bundle.putInt(H4c5f673a._se_v1("").intern(), rtnCode);
        intent.putExtras(bundle);

        SafeIntent safeIntent = SafeIntent.of(intent);
        EventDispatcher.getInstance().notifyCancel(safeIntent);
    }

    public static void launchInstaller(final Context context, final String path, final String packageName) {
        // Reported before validation, so listeners see status 3 even when a failure report
        // follows.
        reportStatus(3, 1);
        File file = new File(path);
        // A missing path, a directory or an empty file all end in code -10003 without starting any
        // activity.
        if (!file.exists() || !file.isFile() || file.length() <= 0) {
            ExceptionLogger.logError(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + path);
            reportStatus(4, -10003);
            return;
        }
        Intent intent = new Intent(context, PackageInstallerActivity.class);
        intent.putExtra(H4c5f673a._se_v1("").intern(), path);
        intent.putExtra(H4c5f673a._se_v1("").intern(), packageName);
        if (!(context instanceof Activity)) {
            // a non-Activity context has no task to start the installer in
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        // A missing installer activity is reported as -10002; other exceptions from startActivity
        // are not caught here.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            reportStatus(4, -10002);
            ExceptionLogger.logException(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), e);
        }
    }
}
