/*
 * Keeps one process-wide list of ConfigListener objects, which ConfigStore.saveConfig notifies
 * after each save.
 */
package com.getui.gtc.dyc;

import com.getui.gtc.request.ConfigListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    /**
     * Copy-on-write, so saveConfig can iterate over the list while listeners are added or removed
     * on other threads.
     */
    public final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    public static ConfigManager getInstance() {
        return instance;
    }

    public void registerListener(ConfigListener listener) {
        // Null listeners and listeners already in the list are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(ConfigListener listener) {
        listeners.remove(listener);
    }
}
