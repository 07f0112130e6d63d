/*
 * Holds one process-wide list of tag strings and hands out copies of it. The instance lives in a
 * nested holder class, so it is created the first time getInstance runs. getTags returns a new
 * list each call, so callers cannot change the shared one, and hasTags reports whether it has any
 * entries.
 */
package com.vivo.push.tags;

import apkmanager.stringen.v1.H4c5f673a;

import java.util.ArrayList;

public final class TagRegistry {
    private static String[] tagKeys = new String[]{H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern()};
    private ArrayList<String> tags = null;

    public static final class InstanceHolder {
        private static TagRegistry instance = new TagRegistry();

        public static TagRegistry getInstance() {
            return instance;
        }
    }

    public static TagRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    private TagRegistry() {
        this.tags = new ArrayList();
    }

    public TagRegistry(byte unused) {
        this();
    }

    public final ArrayList<String> getTags() {
        return new ArrayList(this.tags);
    }

    public final boolean hasTags() {
        return this.tags != null && this.tags.size() != 0;
    }
}
