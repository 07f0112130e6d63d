/*
 * Writes the string given at construction under config key 24. DeviceHelper.updateCachedValue
 * submits one of these each time the value it fetches differs from PushState.cachedValue.
 */
package com.igexin.push.core.storage2;

import com.igexin.push.task.DbTask;

public class BrandUpdateTask extends DbTask {

    private static final int KEY_CACHED_VALUE = 24;

    private final String value;

    public BrandUpdateTask(ConfigStore store, String value) {
        this.value = value;
    }

    @Override
    public final void execute() {
        ConfigStore.saveString(database, KEY_CACHED_VALUE, value);
    }
}
