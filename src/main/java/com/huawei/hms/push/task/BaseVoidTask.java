package com.huawei.hms.push.task;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.internal.ResponseErrorCode;

import unnamed.TaskCallback;

// A push API call that completes with no value: its uri, request body and report entry.
public abstract class BaseVoidTask {
    private final String uri;
    private final String request;
    private final String reportEntry;

    public BaseVoidTask(String uri, String request, String reportEntry) {
        this.uri = uri;
        this.request = request;
        this.reportEntry = reportEntry;
    }

    public abstract void doExecute(PushClient client, ResponseErrorCode responseErrorCode, String body,
        TaskCallback<Void> callback);

    public abstract int getMinApkVersion();

    public abstract int getApiLevel();

    public String getUri() {
        return uri;
    }
}
