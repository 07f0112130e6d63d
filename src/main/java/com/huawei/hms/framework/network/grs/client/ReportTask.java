/*
 * Builds one analytics event from a batch of responses and sends it through HianalyticsHelper. The
 * event holds the query start time, the network type and one primary response. Every other
 * response is added as JSON to the failure array, which is attached as a string.
 */
package com.huawei.hms.framework.network.grs.client;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.network.grs.report.GrsAnalyticsData;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class ReportTask implements Runnable {
    public final Context context;

    public final long startTime;

    /**
     * run() removes entries from this list, so the caller's list is changed once the task runs.
     */
    public final ArrayList<GrsHttpResponse> results;

    public final JSONArray reports;

    public ReportTask(long startTime, Context context, ArrayList<GrsHttpResponse> results, JSONArray reports) {
        this.startTime = startTime;
        this.context = context;
        this.results = results;
        this.reports = reports;
    }

    @Override
    public void run() {
        HianalyticsBaseData analyticsData = new GrsAnalyticsData();
        // Common fields come first: the query start time and the current network type.
        analyticsData.put(H4c5f673a._se_v1("").intern(), startTime);
        long netType = NetworkUtil.getNetworkType(context);
        analyticsData.put(H4c5f673a._se_v1("").intern(), netType);
        boolean isSucc = false;
        // The first successful response becomes the primary one; it is removed through the
        // iterator, which avoids a ConcurrentModificationException, and the loop stops after the
        // first match.
        Iterator<GrsHttpResponse> iterator = results.iterator();
        while (iterator.hasNext()) {
            GrsHttpResponse result = iterator.next();
            if (result.isSuccess()) {
                analyticsData.put(ReportHelper.buildReportMap(result));
                iterator.remove();
                isSucc = true;
                break;
            }
        }
        // If none succeeded, the last response is primary. Example: three failures A, B, C make C
        // primary, while A and B go to the failure array.
        if (!isSucc && results.size() > 0) {
            GrsHttpResponse res = results.get(results.size() - 1);
            analyticsData.put(ReportHelper.buildReportMap(res));
            results.remove(res);
        }
        if (results.size() > 0) {
            // Each remaining response is added to reports, which may already hold entries supplied
            // by the caller.
            for (GrsHttpResponse result : results) {
                JSONObject map = new JSONObject(ReportHelper.buildReportMap(result));
                reports.put(map);
            }
        }
        // The failure field is added only when the array has at least one entry.
        if (reports.length() > 0) {
            String failureReports = reports.toString();
            analyticsData.put(H4c5f673a._se_v1("").intern(), failureReports);
        }
        // This JSON copy is used only for the debug log; the event itself is sent from the map.
        JSONObject resultJson = new JSONObject(analyticsData.get());
        Logger.d(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), resultJson);

        HianalyticsHelper.getInstance().onEvent(analyticsData.get(), H4c5f673a._se_v1("").intern());
    }
}
