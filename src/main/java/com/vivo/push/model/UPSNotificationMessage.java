/*
 * Plain holder for a notification's id, title, content, skip type, skip content and extra string
 * params. It is the base of InsideNotificationItem and the payload passed to click callbacks.
 */
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage {
    private long msgId;
    private String title;
    private String content;
    private int skipType;
    private String skipContent;
    /**
     * Starts as an empty map, so getParams stays non-null until setParams replaces it. The getter
     * returns this same map, so a caller's changes show up here.
     */
    private Map<String, String> params = new HashMap<>();

    public long getMsgId() {
        return this.msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSkipType() {
        return this.skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public String getSkipContent() {
        return this.skipContent;
    }

    public void setSkipContent(String skipContent) {
        this.skipContent = skipContent;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    /**
     * Stores the given map as is; MessageUtils.toMessage passes the item's map, so both objects
     * then share one map.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
