/*
 * Empty marker interface with no methods.
 */
package com.igexin.base.framework.scheduler.api;

public interface Callback {
}
