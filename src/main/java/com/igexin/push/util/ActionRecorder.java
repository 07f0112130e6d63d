/*
 * Keeps a map, shared across the process, from each action id to the time it was recorded or to 0.
 */
package com.igexin.push.util;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ActionRecorder {
    /**
     * Insertion order is kept. Recording an id again replaces its time but leaves it in its first
     * position.
     */
    private static final Map<Integer, Long> RECORDS = new LinkedHashMap<>();

    private ActionRecorder() {
    }

    /**
     * Synchronized on the class, because the map is shared by every caller. Passing now=false
     * stores 0 in place of a timestamp.
     */
    public static synchronized void record(int actionId, boolean now) {
        RECORDS.put(actionId, now ? System.currentTimeMillis() : 0L);
    }
}
