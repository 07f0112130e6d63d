/*
 * Immutable pair of an error code and its reason text. It has getters only and no checks, so the
 * reason may be null.
 */
package com.huawei.hms.common.internal;

public class ResponseErrorCode {
    private final int errorCode;
    private final String errorReason;

    public ResponseErrorCode(int errorCode, String errorReason) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }
}
