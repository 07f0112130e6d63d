/*
 * Pairs a cached value with the millisecond time that DimManager compares against its validity
 * windows.
 */
package com.getui.gtc.dim.util;

public final class StoredValue {
    public final Object value;
    public final long time;

    public StoredValue(Object value, long time) {
        this.value = value;
        this.time = time;
    }
}
