/*
 * Turns GrsHttpResponse objects into flat, ordered key/value maps for analytics and hands a batch
 * of them to a background ReportTask. buildReportMap is the public entry to fillReportMap, and
 * ReportTask calls it once for each response it reports. report() does nothing on bad input or
 * when analytics reporting is off for the context.
 */
package com.huawei.hms.framework.network.grs.client;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;

/**
 * class utils for building data and report.
 */
public class ReportHelper {
    /**
     * method for building data.
     *
     * @param result GrsHttpResponse result with map.
     * @return LinkedHashMap with the data.
     */
    public static LinkedHashMap buildReportMap(GrsHttpResponse result) {
        return fillReportMap(result);
    }


    /**
     * Report data when event occurs.
     *
     * @param results list all nodes grs server results.
     * @param startTime begin query grs server time.
     * @param reports failed nodes report data.
     * @param context android context.
     */
    public static void report(ArrayList<GrsHttpResponse> results, long startTime, JSONArray reports, Context context) {
        // A null context, a null list or an empty list ends the call without reporting.
        if (context == null || results == null || results.size() <= 0) {
            return;
        }
        if (HianalyticsHelper.getInstance().isEnableReportNoSeed(context)) {
            // The list and the JSONArray are handed over as they are; ReportTask later removes
            // entries from the list and appends to the array on the executor's thread.
            HianalyticsHelper.getInstance().getReportExecutor()
                .submit(new ReportTask(startTime, context, results, reports));
        }
    }
    /**
     * Entries are added in a fixed order: error code and message, server host, start time, end
     * time, total time.
     */
    private static LinkedHashMap<String, String> fillReportMap(GrsHttpResponse resp) {
        LinkedHashMapPack fillParams = new LinkedHashMapPack();
        Exception exception = resp.getException();
        String errorMsgKey = H4c5f673a._se_v1("").intern();
        String errorCodeKey = H4c5f673a._se_v1("").intern();
        // With an exception, the code comes from the exception, the message key gets its class
        // simple name, and an anonymized message is added under a third key. Without one, the
        // response's own code and description are used and no message entry is added.
        if (exception != null) {
            fillParams.put(errorCodeKey, ExceptionCode.getErrorCodeFromException(exception));
            fillParams.put(errorMsgKey, exception.getClass().getSimpleName());
            String anonymizedErrorMessage = StringUtils.anonymizeMessage(exception.getMessage());
            fillParams.put(H4c5f673a._se_v1("").intern(), anonymizedErrorMessage);
        } else {
            fillParams.put(errorCodeKey, resp.getErrorCode());
            fillParams.put(errorMsgKey, resp.getErrorDesc());
        }
        String serveHost = H4c5f673a._se_v1("").intern();
        try {
            // Only the host of the redirect URL is stored; a malformed URL leaves the host entry
            // out and logs a warning.
            fillParams.put(serveHost, new URL(resp.getRedirectUrl()).getHost());
        } catch (MalformedURLException e) {
            Logger.w(H4c5f673a._se_v1("").intern(),
                H4c5f673a._se_v1("").intern(), e);
        }
        long timeOfNow;

        // Start and end are the wall-clock stamps set by the request tasks.
        long currentTime = resp.getStartTime();
        fillParams.put(H4c5f673a._se_v1("").intern(), currentTime);


        long addTime = resp.getEndTime();
        fillParams.put(H4c5f673a._se_v1("").intern(), addTime);


        // Total time is the elapsed duration measured by the request task.
        timeOfNow = resp.getTotalTime();
        fillParams.put("", timeOfNow);

        return fillParams.getAll();
    }
}
