/*
 * Turns a numeric update error code into a fixed message string. Each known code returns its own
 * constant. Any other code reaches the default branch, which appends the number to a generic
 * prefix, so an unrecognized code still appears in the text. Placing the default in the middle of
 * the switch does not change which case matches.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.H4c5f673a;

public final class ErrorMessages {
    public static String errorMessage(int code) {
        switch (code) {
            case 1000:
                return H4c5f673a._se_v1("").intern();
            case 1201:
                return H4c5f673a._se_v1("").intern();
            case 1202:
                return H4c5f673a._se_v1("").intern();
            case 1203:
                return H4c5f673a._se_v1("").intern();
            case 2000:
                return H4c5f673a._se_v1("").intern();
            default:
                return H4c5f673a._se_v1("").intern() + code;
            case 2100:
                return H4c5f673a._se_v1("").intern();
            case 2101:
                return H4c5f673a._se_v1("").intern();
            case 2201:
                return H4c5f673a._se_v1("").intern();
            case 2202:
                return H4c5f673a._se_v1("").intern();
            case 2203:
                return H4c5f673a._se_v1("").intern();
            case 2204:
                return H4c5f673a._se_v1("").intern();
        }
    }
}
