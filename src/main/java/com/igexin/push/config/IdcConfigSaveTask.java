/*
 * A zero-delay scheduler task that keeps one IDC configuration string, captured at construction,
 * and writes it to the preference store under a fixed key when the scheduler runs it.
 */
package com.igexin.push.config;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.b.a.d.scheduler.DelayedTask;
import com.igexin.push.core.storage.FileConfigStore;

// Saves the IDC server list that the fetched configuration came with.
public class IdcConfigSaveTask extends DelayedTask {
    private static final String KEY_IDC_CONFIG = H4c5f673a._se_v1("").intern();

    private final String idcConfig;

    public IdcConfigSaveTask(ConfigManager manager, String idcConfig) {
        super(0);
        this.idcConfig = idcConfig;
    }

    @Override
    public final void execute() {
        FileConfigStore.getInstance().putValue(KEY_IDC_CONFIG, idcConfig);
    }
}
