package com.xiaomi.push;

import android.content.Context;

import com.xiaomi.stats.cache.RecordCache;
import com.xiaomi.stats.upload.StatsManager;

public class an extends k.a {
    private final Context context;

    public an(Context context) {
        this.context = context;
    }

    @Override
    public String a() {
        return "event upload";
    }

    RecordCache cache(StatsManager manager) {
        return manager.eventUploader;
    }

    @Override
    public void run() {
        final StatsManager manager = StatsManager.getInstance(this.context);
        StatsManager.getExecutor(manager).execute(new Runnable() {
            @Override
            public void run() {
                cache(manager).uploadPending();
            }
        });
    }
}
