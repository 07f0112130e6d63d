package com.huawei.hms.availableupdate;

// Hands out the string resource ids of an update prompt; subclasses name their own.
public class ResourceStringIdProvider {
    private final Integer stringId;

    public ResourceStringIdProvider(Integer stringId) {
        this.stringId = stringId;
    }

    public int getStringId() {
        return stringId == null ? 0 : stringId;
    }

    public int getTitleResId() {
        return getStringId();
    }
}
