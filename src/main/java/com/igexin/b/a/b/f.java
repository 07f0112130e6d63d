package com.igexin.b.a.b;

import com.igexin.b.a.d.scheduler.DelayedTask;

public abstract class f extends DelayedTask {
    public Object d_3;

    public f(int kind) {
        super(kind);
    }
}
