package com.igexin.base.framework.net;

import com.igexin.b.a.d.scheduler.DelayedTask;

public abstract class Message2 extends DelayedTask {
    public final String url;

    public Message2(String url) {
        super(0);
        this.url = url;
    }
}
