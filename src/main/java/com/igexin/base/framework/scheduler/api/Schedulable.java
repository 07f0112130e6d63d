/*
 * Declares a pair of hooks for before and after a run.
 */
package com.igexin.base.framework.scheduler.api;

public interface Schedulable {

    void beforeRun();

    void afterRun();
}
