package com.igexin.push.config;

public class PushConfig2 {
    public static final String BASE_PREFIX = "";
    public static String configPrefix = BASE_PREFIX;
}
