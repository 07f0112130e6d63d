/*
 * Rejects null arguments by throwing NullPointerException with the caller's message. assertNonNull
 * returns the object it checked, so the check can sit inline in an assignment.
 */
package com.huawei.hms.utils;

public final class Checker {

    public static void checkNonNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }

    public static <T> T assertNonNull(T object, String message) {
        checkNonNull(object, message);
        return object;
    }
}
