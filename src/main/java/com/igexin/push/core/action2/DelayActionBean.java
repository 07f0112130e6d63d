/*
 * Action bean that carries a delay given in seconds.
 */
package com.igexin.push.core.action2;

import com.igexin.push.extension.mod.BaseActionBean;

public class DelayActionBean extends BaseActionBean {

    public long delaySeconds;
}
