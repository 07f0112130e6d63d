package com.igexin.push.core;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PushContext {

    public static Context context;
    public static Context appContext;

    public static class Holder {
        private static final PushContext INSTANCE = new PushContext();

        public static PushContext getInstance() {
            return INSTANCE;
        }
    }

    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext() == null ? ctx : ctx.getApplicationContext();
        context = app;
        appContext = app;
        PushState.context = app;
        PushState.appContext = app;
        PushState.packageName = app.getPackageName();
    }

    public Class getServiceClass(Context ctx) {
        try {
            return Class.forName(PushConstants.defaultServiceClass);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static String getContextInfo(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
