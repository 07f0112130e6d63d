/*
 * Process-wide singleton for update state. The package name is read live from AppContext and is
 * null until a context is set. The country code and the latest response are kept as fields.
 */
package com.huawei.updatesdk.service.otaupdate;

import android.content.Context;

import com.huawei.updatesdk.core.service.context.AppContext;

public final class OtaUpdateState {

    private static final OtaUpdateState instance = new OtaUpdateState();
    private String grsCountryCode;
    private String response;

    public static OtaUpdateState getInstance() {
        return instance;
    }

    public String getPackageName() {
        Context context = AppContext.getInstance().getContext();
        return context == null ? null : context.getPackageName();
    }

    public String getGrsCountryCode() {
        return grsCountryCode;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
