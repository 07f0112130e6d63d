/*
 * Response bean whose nested update-info and app-info beans are filled by Bean.fromJson. Success
 * needs both Bean's own success and a return code of 0.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.core.service.task.bean.Bean;

public class FallbackBean extends Bean {

    private int rtnCode;
    private UpdateInfo updateInfo;
    private AppInfo appInfo;

    public boolean isSuccessful() {
        // For example, HTTP 200 and status 0 with rtnCode 1 still count as a failure.
        return isSuccess() && rtnCode == 0;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public static class AppInfo extends Bean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
