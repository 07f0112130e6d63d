/*
 * Reports whether NativeCryptoUtils finished loading its native keys.
 */
package com.igexin.push.util;

public final class PackageUtils {

    private PackageUtils() {
    }

    public static boolean canAccessHelper() {
        return NativeCryptoUtils.isReady();
    }
}
