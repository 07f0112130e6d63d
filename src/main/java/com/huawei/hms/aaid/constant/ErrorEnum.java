/*
 * Maps numeric error codes to named errors and turns them into ApiException. fromCode returns the
 * constant whose code matches, or ERROR_UNKNOWN when none does.
 */
package com.huawei.hms.aaid.constant;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public enum ErrorEnum {
    ERROR_UNKNOWN(-1, H4c5f673a._se_v1("").intern());

    private final int code;
    private final String message;

    ErrorEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ErrorEnum fromCode(int code) {
        for (ErrorEnum error : values()) {
            if (error.code == code) {
                return error;
            }
        }
        return ERROR_UNKNOWN;
    }

    public ApiException toApiException() {
        // The status uses this constant's own code and message, not the code that was looked up.
        return new ApiException(new Status(code, message));
    }
}
