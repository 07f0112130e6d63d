/*
 * Serializable holder of a feedback's task id, message id, action id, timestamp and code. All
 * fields are final and set once by the constructor, and the class declares no getters.
 */
package com.igexin.sdk.message;

import java.io.Serializable;

public class FeedbackCmdMessage implements Serializable {
    private final String taskId;
    private final String messageId;
    private final String actionId;
    private final long timeStamp;
    private final int code;

    public FeedbackCmdMessage(String taskId, String messageId, String actionId, long timeStamp, int code) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.actionId = actionId;
        this.timeStamp = timeStamp;
        this.code = code;
    }
}
