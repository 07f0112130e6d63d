/*
 * Action bean that holds a task id and a cancelAll flag.
 */
package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

public class CancelPushActionBean extends BaseActionBean {

    public String taskId;
    public boolean cancelAll;
}
