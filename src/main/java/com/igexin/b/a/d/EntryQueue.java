/*
 * Provides an unbounded, non-blocking FIFO buffer of entries waiting to be dispatched. Threads may
 * add, poll and clear it concurrently, and poll returns null when the buffer is empty.
 */
package com.igexin.b.a.d;

import com.igexin.b.a.d.scheduler.BaseTask;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class EntryQueue {
    private final ConcurrentLinkedQueue<BaseTask> entries = new ConcurrentLinkedQueue<>();

    public final void clear() {
        entries.clear();
    }

    public final boolean add(BaseTask entry) {
        return entries.offer(entry);
    }

    public final boolean isEmpty() {
        return entries.isEmpty();
    }

    public final BaseTask poll() {
        return entries.poll();
    }
}
