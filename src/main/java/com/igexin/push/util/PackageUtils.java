package com.igexin.push.util;

import android.Manifest;
import android.content.pm.PackageManager;

import com.igexin.push.core.PushState;

public final class PackageUtils {

    private PackageUtils() {
    }

    public static boolean canAccessHelper() {
        return PushState.appContext != null && PushState.appContext
                .checkCallingOrSelfPermission(Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED;
    }
}
