/*
 * Exception whose message is the status code and the status message joined by a fixed separator.
 */
package com.huawei.hms.common;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.support.api.client.Status;

public class ApiException extends Exception {

    public ApiException(Status status) {
        super(status.getStatusCode() + H4c5f673a._se_v1("").intern() + status.getStatusMessage());
    }
}
