package com.igexin.push.core;

public class PushConstants {

    public static final String defaultServiceClass = "com.igexin.sdk.PushService";
}
