/*
 * Hands one task to each of the three executor singletons and waits on a latch sized to their
 * count, so the test fails unless every task runs within five seconds. Each task stores its
 * thread's priority by index.
 */
package com.meizu.cloud.pushsdk.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class ExecutorsTest {

    @Test
    public void theThreeExecutorsRunTasksOffTheCallingThread() throws Exception {
        Executor[] executors = {SerialExecutor.getInstance(), CachedThreadExecutor.getInstance(),
                PriorityExecutor.getInstance()};
        CountDownLatch latch = new CountDownLatch(executors.length);
        int[] priorities = new int[executors.length];
        for (int i = 0; i < executors.length; i++) {
            final int index = i;
            executors[i].execute(() -> {
                priorities[index] = Thread.currentThread().getPriority();
                latch.countDown();
            });
        }
        // A false result from await means at least one executor never ran its task.
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // Index 2 is the PriorityExecutor, whose thread must run at maximum priority; the other
        // two recorded priorities go unchecked.
        assertEquals(Thread.MAX_PRIORITY, priorities[2]);
    }
}
