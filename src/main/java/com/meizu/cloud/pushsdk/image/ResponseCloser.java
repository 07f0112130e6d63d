/*
 * Releases a finished response's body source and clears the thread's traffic stats tag, unless the
 * request's task status asks for the body to stay open.
 */
package com.meizu.cloud.pushsdk.image;

import android.net.TrafficStats;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushsdk.networking.core.ErrorLogger;
import com.meizu.cloud.pushsdk.networking.core.ResultProcessor;
import com.meizu.cloud.pushsdk.networking.core.TaskStatus;
import com.meizu.cloud.pushsdk.networking.http.Response;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public final class ResponseCloser {
    // Closes the response body unless the request keeps it open, then clears the traffic stats tag.
    public static void closeResponse(Response response, ResultProcessor resultProcessor) {
        // Nothing happens, the tag reset included, when the status is KEEP_OPEN or when the
        // response, body or source is null.
        if (resultProcessor.getTaskStatus() != TaskStatus.KEEP_OPEN && response != null) {
            if (response.getBody() != null) {
                if (response.getBody().getSource() != null) {
                    try {
                        response.getBody().getSource().close();
                    } catch (Exception e) {
                        // A close failure is only logged, not rethrown, and the finally block
                        // still clears the tag when MinSdkChecker allows it.
                        ErrorLogger.log(H4c5f673a._se_v1("").intern());
                    } finally {
                        if (MinSdkChecker.isSupportNotificationChannel()) {
                            TrafficStats.clearThreadStatsTag();
                        }
                    }
                }
            }
        }
    }
}
