/*
 * One process-wide holder for the application context. The path getters return an empty string
 * until a context is set, and getStorageRoot also returns an empty string when no external files
 * directory is available.
 */
package com.huawei.updatesdk.core.service.context;

import android.content.Context;

import java.io.File;

public final class AppContext {

    private static final AppContext instance = new AppContext();
    private Context context;

    public static AppContext getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        // Stores the application context rather than the argument itself. A null argument throws
        // here instead of clearing the stored context.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getFilesDirPath() {
        return context == null ? "" : context.getFilesDir().getPath();
    }

    public String getStorageRoot() {
        File dir = context == null ? null : context.getExternalFilesDir(null);
        return dir == null ? "" : dir.getPath();
    }
}
