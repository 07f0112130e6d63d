/*
 * Wraps an array of Entry objects and reports its size; the varargs array is stored as passed, not
 * copied.
 */
package com.google.android.exoplayer2.metadata;

public final class Metadata {

    public interface Entry {
    }

    private final Entry[] entries;

    public Metadata(Entry... entries) {
        this.entries = entries;
    }

    public int length() {
        return entries.length;
    }
}
