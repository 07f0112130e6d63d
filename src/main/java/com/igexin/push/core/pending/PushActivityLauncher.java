/*
 * Keeps one lazily created registry of push entries, keyed by each entry's getKey value.
 * launchEntry stores an entry before it opens PushActivity and passes the entry's key as an intent
 * extra. With that key the activity can fetch the entry through getEntry and drop it through
 * removeEntry.
 */
package com.igexin.push.core.pending;

import android.content.Intent;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.push.core.PushState;
import com.igexin.sdk.PushActivity;

import java.util.HashMap;
import java.util.Map;

public final class PushActivityLauncher {

    /**
     * A put with an existing key replaces the earlier entry.
     */
    private Map<Long, PushEntry> entries = new HashMap<Long, PushEntry>();

    private static PushActivityLauncher instance = null;

    /**
     * The instance is created on the first call, and the check is not synchronized.
     */
    public static PushActivityLauncher getInstance() {
        if (instance == null) {
            instance = new PushActivityLauncher();
        }
        return instance;
    }

    private PushActivityLauncher() {
    }

    private void launchEntry(PushEntry entry) {
        if (entry != null) {
            entries.put(entry.getKey(), entry);
            Intent intent = new Intent(PushState.context, PushActivity.class);
            Long key = entry.getKey();
            intent.putExtra(H4c5f673a._se_v1("").intern(), key);
            // Android requires NEW_TASK when an activity is started from a context that is not an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PushState.context.startActivity(intent);
        }
    }

    /**
     * Null entries are ignored here and in the other entry methods.
     */
    private void dismissEntry(PushEntry entry) {
        if (entry != null) {
            removeEntry(entry);
        }
    }

    private void addEntry(PushEntry entry) {
        if (entry != null) {
            entries.put(entry.getKey(), entry);
        }
    }

    public final PushEntry getEntry(Long id) {
        return entries.get(id);
    }

    public final void removeEntry(PushEntry entry) {
        if (entry != null) {
            entries.remove(entry.getKey());
        }
    }
}
