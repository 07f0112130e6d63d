/*
 * Holds the identifiers of one push task, together with a live list of BaseActionBean steps and
 * the current and previous action numbers. setCurrentActionid moves the old current number into
 * perActionid, and getBaseAction looks up a step in the chain by its actionId.
 */
package com.igexin.push.extension.mod;

import java.util.ArrayList;
import java.util.List;

public class PushTaskBean {
    private String id;
    private String appid;
    private String taskId;
    private String messageId;
    private int currentActionid;
    private int perActionid;
    private boolean stop;
    /**
     * The list object is created once and getActionChains returns this same list, so callers add
     * steps to it directly.
     */
    private final List<BaseActionBean> actionChains = new ArrayList<>();

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Each call shifts the last current id into perActionid. Starting from 0, setting 5 gives per
     * 0 and current 5; then setting 7 gives per 5 and current 7.
     */
    public void setCurrentActionid(int actionId) {
        this.perActionid = this.currentActionid;
        this.currentActionid = actionId;
    }

    public int getPerActionid() {
        return perActionid;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public List<BaseActionBean> getActionChains() {
        return actionChains;
    }

    /**
     * Does a linear scan that returns the first step whose actionId equals the argument. A null
     * argument, or no match, returns null.
     */
    public BaseActionBean getBaseAction(String actionId) {
        for (BaseActionBean action : actionChains) {
            if (actionId != null && actionId.equals(action.getActionId())) {
                return action;
            }
        }
        return null;
    }
}
