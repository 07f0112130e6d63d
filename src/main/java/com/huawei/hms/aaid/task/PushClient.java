/*
 * Holds the context a push client was created with, so later calls can read it back.
 */
package com.huawei.hms.aaid.task;

import android.content.Context;

public class PushClient {
    private final Context context;

    public PushClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
