/*
 * Pairs a TaskStatus with error handling. processError copies the exception's own message into its
 * error message field and returns the same instance.
 */
package com.meizu.cloud.pushsdk.networking.core;

import com.meizu.cloud.pushsdk.network.error.RequestException;

public class ResultProcessor {
    private final TaskStatus taskStatus;

    public ResultProcessor(TaskStatus taskStatus) {
        this.taskStatus = taskStatus;
    }

    public TaskStatus getTaskStatus() {
        return taskStatus;
    }

    public RequestException processError(RequestException error) {
        error.setErrorMessage(error.getMessage());
        return error;
    }
}
