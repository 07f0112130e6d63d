/*
 * Declares a single callback that stores a route query's HTTP response, given the base info it
 * answered, a context and the report builder.
 */
package com.huawei.hms.framework.network.grs.store;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.client.GrsHttpResponse;
import com.huawei.hms.framework.network.grs.report.GrsReportBuilder;

public interface ResultSaver {

    void save(GrsBaseInfo grsBaseInfo, GrsHttpResponse response, Context context, GrsReportBuilder builder);
}
