/*
 * Holds the outcome of a reflective call: whether it succeeded, and its result.
 */
package com.meizu.cloud.pushsdk.log.reflect;

public class InvokeResult<T> {
    public boolean success;
    public T result;
}
