package com.igexin.push.config;

import com.igexin.push.core.storage.FileConfigStore;

public final class ConfigSaver {
    private static final String KEY_CONFIG = "config";
    private static final String KEY_CONFIG_TIME = "config_time";

    private ConfigSaver() {
    }

    public static void save(String configText, boolean stamp) {
        FileConfigStore.getInstance().putValue(KEY_CONFIG, configText);
        if (stamp) {
            FileConfigStore.getInstance().putValue(KEY_CONFIG_TIME, System.currentTimeMillis());
        }
    }
}
