/*
 * The two states a task can have: closed or kept open.
 */
package com.meizu.cloud.pushsdk.networking.core;

public enum TaskStatus {
    CLOSE,
    KEEP_OPEN
}
