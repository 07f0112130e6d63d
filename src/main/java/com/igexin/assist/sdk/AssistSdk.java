/*
 * Holds a single shared, publicly writable push-manager slot, which stays null until it is
 * assigned.
 */
package com.igexin.assist.sdk;

import com.igexin.assist.control.AbstractPushManager;

public class AssistSdk {
    private static final AssistSdk INSTANCE = new AssistSdk();
    public AbstractPushManager pushManager;

    public static AssistSdk getInstance() {
        return INSTANCE;
    }
}
