package com.igexin.push.config;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public String config;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }
}
