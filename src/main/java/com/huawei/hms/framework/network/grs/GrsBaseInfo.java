package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

/**
 * What a route query is made for: the app and its countries.
 */
public class GrsBaseInfo {

    private String appName;

    private String serCountry;

    private String regCountry;

    private String issueCountry;

    public String getAppName() {
        return appName;
    }

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public String getRegCountry() {
        return regCountry;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    /**
     * The key under which the results and the back-off of a query are kept.
     */
    public String getGrsParasKey(boolean ignored, boolean withPackageName, Context context) {
        return getGrsReqParamJoint(ignored, withPackageName, appName, context);
    }

    /**
     * The query parameters of a route request, joined as a URL query string.
     */
    public String getGrsReqParamJoint(boolean ignored, boolean withPackageName, String appName,
                                      Context context) {
        Uri.Builder builder = new Uri.Builder();
        appendParam(builder, H4c5f673a._se_v1("").intern(), appName);
        appendParam(builder, H4c5f673a._se_v1("").intern(), serCountry);
        appendParam(builder, H4c5f673a._se_v1("").intern(), regCountry);
        appendParam(builder, H4c5f673a._se_v1("").intern(), issueCountry);
        if (withPackageName) {
            appendParam(builder, H4c5f673a._se_v1("").intern(), context.getPackageName());
        }
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : query;
    }

    private static void appendParam(Uri.Builder builder, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(name, value);
        }
    }
}
