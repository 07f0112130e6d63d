/*
 * Single shared instance that owns the report executor and logs each event at info level, as its
 * type followed by the map serialized to JSON.
 */
package com.huawei.hms.framework.common.hianalytics;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.ExecutorsUtils;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * Stand-in for the analytics reporter: the app bundles no analytics service, so an event is written to the log.
 */
public class HianalyticsHelper {

    private static final HianalyticsHelper INSTANCE = new HianalyticsHelper();

    /**
     * Created once along with the singleton: a cached pool of daemon threads, so idle threads are
     * reclaimed and none keep the process alive.
     */
    private final ExecutorService reportExecutor = ExecutorsUtils.newCachedThreadPool(H4c5f673a._se_v1("").intern());

    public static HianalyticsHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The only requirement is a non-null context.
     */
    public boolean isEnableReportNoSeed(Context context) {
        return context != null;
    }

    public ExecutorService getReportExecutor() {
        return reportExecutor;
    }

    public void onEvent(LinkedHashMap<String, String> data, String eventType) {
        Log.i(H4c5f673a._se_v1("").intern(),
            eventType + H4c5f673a._se_v1("").intern() + new JSONObject(data));
    }
}
