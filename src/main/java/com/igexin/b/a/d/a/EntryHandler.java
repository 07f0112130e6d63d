/*
 * Contract for a handler that has a numeric id and takes BaseTask entries, reporting whether each
 * one was handled.
 */
package com.igexin.b.a.d.a;

import com.igexin.b.a.d.scheduler.BaseTask;

public interface EntryHandler {

    long getHandlerId();

    boolean handleEntry(BaseTask entry);
}
