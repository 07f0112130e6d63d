package com.igexin.push.config;

public class PushConfig {
    private static final PushConfig INSTANCE = new PushConfig();

    public static PushConfig getInstance() {
        return INSTANCE;
    }
}
