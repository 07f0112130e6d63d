/*
 * isIgnored returns false for every throwable.
 */
package com.tencent.bugly.proguard;

public class CrashUtils {

    public static boolean isIgnored(Throwable throwable) {
        return false;
    }
}
