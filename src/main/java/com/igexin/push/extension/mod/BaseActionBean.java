/*
 * Holds three strings (type, actionId, doActionId) with plain getters and setters.
 * PushTaskBean.getBaseAction searches its chain by actionId, and PushMessageInterface builds and
 * consumes these beans.
 */
package com.igexin.push.extension.mod;

public class BaseActionBean {
    private String type;
    private String actionId;
    private String doActionId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getDoActionId() {
        return doActionId;
    }

    public void setDoActionId(String doActionId) {
        this.doActionId = doActionId;
    }
}
