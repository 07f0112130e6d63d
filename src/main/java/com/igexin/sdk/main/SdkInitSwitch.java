/*
 * Reads a boolean from the app manifest's meta-data under META_KEY and treats the switch as on
 * unless that value is false.
 */
package com.igexin.sdk.main;

import apkmanager.stringen.v1.H4c5f673a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SdkInitSwitch {
    public static final String META_KEY = H4c5f673a._se_v1("").intern();
    private final Context context;

    public SdkInitSwitch(Context context) {
        this.context = context;
    }

    public boolean isSwitchOn() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns true when there is no meta-data bundle or no such key. Bundle.getBoolean
            // also returns the default when the stored value is not a boolean.
            return info.metaData == null || info.metaData.getBoolean(META_KEY, true);
        } catch (Exception e) {
            // A failed package lookup also counts as on.
            return true;
        }
    }
}
