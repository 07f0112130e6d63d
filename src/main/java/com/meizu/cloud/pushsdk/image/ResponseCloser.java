package com.meizu.cloud.pushsdk.image;

import android.net.TrafficStats;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushsdk.networking.core.ErrorLogger;
import com.meizu.cloud.pushsdk.networking.core.ResultProcessor;
import com.meizu.cloud.pushsdk.networking.core.TaskStatus;
import com.meizu.cloud.pushsdk.networking.http.Response2;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public final class ResponseCloser {
    // Closes the response body unless the request keeps it open, then clears the traffic stats tag.
    public static void closeResponse(Response2 response2, ResultProcessor resultProcessor) {
        if (resultProcessor.getTaskStatus() != TaskStatus.KEEP_OPEN && response2 != null) {
            if (response2.getBody() != null) {
                if (response2.getBody().getSource() != null) {
                    try {
                        response2.getBody().getSource().close();
                    } catch (Exception e) {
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
