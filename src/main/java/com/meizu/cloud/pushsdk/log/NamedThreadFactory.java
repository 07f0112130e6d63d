/*
 * Builder for a ThreadFactory whose threads all share one name. build captures the name when it is
 * called, so a later setName call does not change factories that were already built.
 */
package com.meizu.cloud.pushsdk.log;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory {
    private String name;

    public NamedThreadFactory setName(String name) {
        this.name = name;
        return this;
    }

    public ThreadFactory build() {
        final String threadName = name;
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, threadName);
            }
        };
    }
}
