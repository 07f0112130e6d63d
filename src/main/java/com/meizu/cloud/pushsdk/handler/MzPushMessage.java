package com.meizu.cloud.pushsdk.handler;

import org.json.JSONObject;

public class MzPushMessage {
    private String title;
    private String content;
    private String taskId;
    private String selfDefineContentString;

    public static MzPushMessage fromMessageV3(MessageV3 messageV3) {
        MzPushMessage message = new MzPushMessage();
        message.title = messageV3.getTitle();
        message.content = messageV3.getContent();
        message.taskId = messageV3.getTaskId();
        message.selfDefineContentString = new JSONObject(messageV3.getParamsMap()).toString();
        return message;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }

    @Override
    public String toString() {
        return title + "|" + content + "|" + taskId + "|" + selfDefineContentString;
    }
}
