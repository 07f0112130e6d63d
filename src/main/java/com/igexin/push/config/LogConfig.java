/*
 * Holds a base log prefix constant and a mutable prefix that starts equal to it.
 */
package com.igexin.push.config;

public class LogConfig {
    public static final String BASE_PREFIX = "";
    public static String configPrefix = BASE_PREFIX;
}
