/*
 * Reports the network type and installs a downloaded upgrade. getNetStatus maps the active
 * connection to 0, 1 or 2, and installUpgrade opens the file with an ACTION_VIEW intent only when
 * its digest matches the expected value.
 */
package com.tencent.bugly.beta.global;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import apkmanager.stringen.v1.H4c5f673a;

import com.tencent.bugly.proguard.FileUtils;

import java.io.File;

public class NetworkUtils {

    // 0 no network, 1 Wi-Fi, 2 another network
    public static int getNetStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing manager, no active network and a network that is not yet connected all give 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static void installUpgrade(Context context, File file, String md5) {
        // A null expected value, or a file that cannot be hashed because getFileMd5 then returns
        // null, stops the install silently.
        if (md5 == null || !md5.equalsIgnoreCase(FileUtils.getFileMd5(file, H4c5f673a._se_v1("").intern()))) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), H4c5f673a._se_v1("").intern());
        // Required because the given context need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
