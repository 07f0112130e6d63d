/*
 * Reads a file path from the launching intent and starts the system install screen for that file's
 * URI with read permission granted. When no activity can handle the install, it reports status 4
 * with code -10002 through InstallLauncher instead.
 */
package com.huawei.updatesdk.support.pm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.download.InstallLauncher;
import com.huawei.updatesdk.intent.wrapper.SafeIntent;

import java.io.File;

// Hands the downloaded package that InstallLauncher names (under its own extra key) to the system installer.
public class PackageInstallerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = SafeIntent.of(getIntent()).getStringParam(H4c5f673a._se_v1("").intern());
        // String.valueOf turns a missing path into the text "null", so the install intent is still
        // built rather than throwing.
        Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE, Uri.fromFile(new File(String.valueOf(path))));
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(install);
        } catch (ActivityNotFoundException e) {
            InstallLauncher.reportStatus(4, -10002);
        }
        // Runs whether or not the installer started, so this activity always closes itself at
        // once.
        finish();
    }
}
