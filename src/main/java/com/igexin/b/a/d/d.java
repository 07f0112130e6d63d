package com.igexin.b.a.d;

import com.igexin.b.a.d.scheduler.BaseTask;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class d {
    private final ConcurrentLinkedQueue<BaseTask> e = new ConcurrentLinkedQueue<>();

    public final void a() {
        e.clear();
    }

    public final boolean a(BaseTask entry) {
        return e.offer(entry);
    }

    public final void b() {
        e.clear();
    }

    public final boolean c() {
        return e.isEmpty();
    }

    public final BaseTask d() {
        return e.poll();
    }
}
