/*
 * Declares hooks for recycling and for a timeout.
 */
package com.igexin.base.framework.scheduler.api;

public interface TaskListener {

    void recycle();

    void onTimeout();
}
