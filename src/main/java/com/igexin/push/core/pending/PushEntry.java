/*
 * Immutable pair of a Long key and a task id string.
 */
package com.igexin.push.core.pending;

public class PushEntry {

    private final Long key;
    private final String taskId;

    public PushEntry(Long key, String taskId) {
        this.key = key;
        this.taskId = taskId;
    }

    public Long getKey() {
        return key;
    }

    public String getTaskId() {
        return taskId;
    }
}
