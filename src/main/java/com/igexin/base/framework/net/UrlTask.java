/*
 * Delayed task of type 0 that carries a fixed URL for subclasses.
 */
package com.igexin.base.framework.net;

import com.igexin.b.a.d.scheduler.DelayedTask;

public abstract class UrlTask extends DelayedTask {
    public final String url;

    public UrlTask(String url) {
        super(0);
        this.url = url;
    }
}
