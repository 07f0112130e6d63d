/*
 * Process-wide cache of Task objects keyed by task id, created lazily on first lookup through the
 * single shared instance. Each Task owns exactly one Detail, created with it.
 */
package com.meizu.cloud.pushsdk.handler.dispatch.config;

import java.util.HashMap;
import java.util.Map;

public class PushTaskCache {
    private static final PushTaskCache instance = new PushTaskCache();
    private final Map<String, Task> tasks = new HashMap<String, Task>();

    public static PushTaskCache getInstance() {
        return instance;
    }

    /**
     * Never returns null: an unknown id gets a new Task stored under it, so concurrent calls for
     * one id share one Task. Entries are never removed.
     */
    public synchronized Task getTask(String taskId) {
        Task task = tasks.get(taskId);
        if (task == null) {
            task = new Task();
            tasks.put(taskId, task);
        }
        return task;
    }

    public static class Task {
        private final Detail detail = new Detail();

        public Detail getDetail() {
            return detail;
        }
    }

    public static class Detail {
        private String payload;

        public String getPayload() {
            return payload;
        }
    }
}
