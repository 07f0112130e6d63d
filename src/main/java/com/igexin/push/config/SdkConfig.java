/*
 * Holds a logging tag taken from the class's simple name.
 */
package com.igexin.push.config;

public class SdkConfig {
    public static final String LOG_TAG = SdkConfig.class.getSimpleName();
}
