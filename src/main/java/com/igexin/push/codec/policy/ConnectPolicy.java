/*
 * Holds a shared static index that starts at -1.
 */
package com.igexin.push.codec.policy;

public final class ConnectPolicy {
    public static int currentIndex = -1;

    private ConnectPolicy() {
    }
}
