/*
 * Delayed task that holds a config string and passes it to ConfigManager.apply when it runs.
 */
package com.igexin.push.config;

import com.igexin.b.a.d.scheduler.DelayedTask;

// Makes the fetched configuration the one in use.
public class ConfigApplyTask extends DelayedTask {
    private final ConfigManager manager;
    private final String config;

    public ConfigApplyTask(ConfigManager manager, String config) {
        super(0);
        this.manager = manager;
        this.config = config;
    }

    @Override
    public final void execute() {
        manager.apply(config);
    }
}
