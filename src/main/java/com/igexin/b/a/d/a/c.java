package com.igexin.b.a.d.a;

import com.igexin.b.a.d.scheduler.BaseTask;

public interface c {

    long h();

    boolean a(BaseTask entry);
}
