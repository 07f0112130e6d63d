/*
 * Marker type for runnables handled as tasks; it adds nothing to Runnable.
 */
package com.getui.gtc.task;

public interface Task extends Runnable {
}
