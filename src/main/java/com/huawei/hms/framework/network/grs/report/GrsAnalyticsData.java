/*
 * Analytics record for GRS reporting; its constructor seeds each new instance with two fixed
 * key/value pairs on top of the base analytics data.
 */
package com.huawei.hms.framework.network.grs.report;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

/**
 * 构造grs埋点上下文数据
 */
public class GrsAnalyticsData extends HianalyticsBaseData {

    public static final String TAG = HianalyticsBaseData.class.getSimpleName();

    public GrsAnalyticsData() {
        put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
    }
}
