/*
 * Writes configuration text to the preference store under a fixed key. When stamp is true, it also
 * records the current time in milliseconds under a second key.
 */
package com.igexin.push.config;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.push.core.storage.FileConfigStore;

public final class ConfigSaver {
    static final String KEY_CONFIG = H4c5f673a._se_v1("").intern();
    private static final String KEY_CONFIG_TIME = H4c5f673a._se_v1("").intern();

    private ConfigSaver() {
    }

    public static void save(String configText, boolean stamp) {
        FileConfigStore.getInstance().putValue(KEY_CONFIG, configText);
        // Only the time stamp is optional; the text is always written first.
        if (stamp) {
            FileConfigStore.getInstance().putValue(KEY_CONFIG_TIME, System.currentTimeMillis());
        }
    }
}
