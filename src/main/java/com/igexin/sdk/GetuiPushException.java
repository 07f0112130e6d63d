/*
 * Checked exception that carries only a message string.
 */
package com.igexin.sdk;

public class GetuiPushException extends Exception {

    public GetuiPushException(String message) {
        super(message);
    }
}
