/*
 * Serializable value object for a push message: task id, title, content, a click type code, a
 * target activity, a web URL and extra parameters. All fields are set in the constructor and only
 * read through getters.
 */
package com.meizu.cloud.pushsdk.notification;

import java.io.Serializable;
import java.util.Map;

public class MPushMessage implements Serializable {
    private String taskId;
    private String title;
    private String content;
    private int clickType;
    private String activity;
    private String webUrl;
    /**
     * The map is stored as passed, so changes the caller makes show through getParams. Serializing
     * this object also requires the map's runtime type to be serializable.
     */
    private Map<String, String> params;

    public MPushMessage(String taskId, String title, String content, int clickType, String activity, String webUrl,
                        Map<String, String> params) {
        this.taskId = taskId;
        this.title = title;
        this.content = content;
        this.clickType = clickType;
        this.activity = activity;
        this.webUrl = webUrl;
        this.params = params;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getClickType() {
        return clickType;
    }

    public String getActivity() {
        return activity;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
