/*
 * Base for cache delayed tasks, all of type 0.
 */
package com.igexin.push.cache;

import com.igexin.b.a.d.scheduler.DelayedTask;

public abstract class CacheTask extends DelayedTask {

    public CacheTask() {
        super(0);
    }
}
