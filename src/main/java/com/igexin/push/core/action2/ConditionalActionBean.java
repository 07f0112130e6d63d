/*
 * Action bean with a package name and two action id fields.
 */
package com.igexin.push.core.action2;

import com.igexin.push.extension.mod.BaseActionBean;

public class ConditionalActionBean extends BaseActionBean {

    public String packageName;
    public String installedActionId;
    public String missingActionId;
}
