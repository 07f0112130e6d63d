/*
 * Exercises the shared task scheduler singleton with delayed tasks that log their name and count
 * down a latch on each run. The tests check that tasks run by deadline, that a repeating task
 * reschedules itself, that a queued task can be removed by its type before it runs, and that a
 * posted entry reaches a registered handler. Each test starts the scheduler on the Robolectric
 * application before it submits anything. Each test waits on its latch for at most five seconds,
 * so a stalled worker fails the test instead of hanging it.
 */
package com.igexin.b.a.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;

import com.igexin.b.a.d.a.EntryHandler;
import com.igexin.b.a.d.scheduler.BaseTask;
import com.igexin.b.a.d.scheduler.DelayedTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {

    /**
     * Records every run in the shared log and the latch. With more than one run it reschedules
     * itself from inside execute, interval milliseconds ahead, until the count is used up. It then
     * clears repeating so the scheduler stops calling it.
     */
    static class Recorder extends DelayedTask {
        final String name;
        final List<String> log;
        final CountDownLatch done;
        int runs;
        long interval = 10;

        Recorder(String name, List<String> log, CountDownLatch done, int runs) {
            super(0);
            this.name = name;
            this.log = log;
            this.done = done;
            this.runs = runs;
            // Repeating follows the run count given at construction: 3 runs gives true, 1 run
            // gives false.
            this.repeating = runs > 1;
        }

        @Override
        public void execute() {
            log.add(name);
            done.countDown();
            // Worked case for runs = 3: the first call decrements to 2 and reschedules, and the
            // second decrements to 1 and reschedules. The third reaches 0 and clears repeating,
            // which leaves exactly three log entries.
            if (--runs > 0) {
                scheduleAfter(interval, TimeUnit.MILLISECONDS);
            } else {
                repeating = false;
            }
        }
    }

    /**
     * A separate subclass gives removeByType a type that matches only this task in the queue.
     */
    static class Parked extends Recorder {
        Parked(List<String> log) {
            super("parked", log, new CountDownLatch(1), 1);
        }
    }

    @Test
    public void tasksRunByDeadlineAndRepeatingTaskRepeats() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TaskScheduler scheduler = TaskScheduler.getInstance();
        scheduler.start(context);
        List<String> log = new CopyOnWriteArrayList<>();
        // Five countdowns: one from late, three from repeat and one from now. The parked task is
        // expected never to count down.
        CountDownLatch done = new CountDownLatch(5);

        Recorder late = new Recorder("late", log, done, 1);
        late.scheduleAfter(300, TimeUnit.MILLISECONDS);
        Recorder repeat = new Recorder("repeat", log, done, 3);
        repeat.scheduleAfter(1, TimeUnit.MILLISECONDS);
        Parked parked = new Parked(log);
        // A 60-second delay keeps the parked task from running before it is removed by type below.
        parked.scheduleAfter(60, TimeUnit.SECONDS);
        assertTrue(scheduler.submit(late, false));
        assertTrue(scheduler.submit(repeat, false));
        assertTrue(scheduler.submit(new Recorder("now", log, done, 1), true));
        assertTrue(scheduler.submit(parked, false));

        assertTrue(scheduler.taskQueue.removeByType(Parked.class));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Late is due at 300 ms, while repeat's three runs finish after roughly 1 + 10 + 10 ms, so
        // late must be the final entry.
        assertEquals("late", log.get(log.size() - 1));
        assertEquals(3, log.stream().filter("repeat"::equals).count());
        assertFalse(log.contains("parked"));
        // The alarm service name is an erased literal, so no wake-up alarm reaches AlarmManager.
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertTrue(Shadows.shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void blockedRepeatingTaskWaitsForItsIntervalOnTheWorker() throws Exception {
        TaskScheduler scheduler = TaskScheduler.getInstance();
        scheduler.start(RuntimeEnvironment.getApplication());
        CountDownLatch done = new CountDownLatch(3);
        // Three runs separated by two 100 ms intervals.
        Recorder blocked = new Recorder("blocked", new CopyOnWriteArrayList<>(), done, 3);
        blocked.interval = 100;
        blocked.blocked = true;
        long start = System.nanoTime();
        assertTrue(scheduler.submit(blocked, false));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Two 100 ms waits take at least about 200 ms. The 150 ms floor shows the blocked task
        // waited for its interval each time instead of rerunning at once.
        assertTrue(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) >= 150);
    }

    @Test
    public void postedEntriesReachTheFirstHandlerThatTakesThem() throws Exception {
        TaskScheduler scheduler = TaskScheduler.getInstance();
        scheduler.start(RuntimeEnvironment.getApplication());
        List<BaseTask> handled = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        assertTrue(scheduler.registerHandler(new EntryHandler() {
            @Override
            public long getHandlerId() {
                return 7L;
            }

            @Override
            public boolean handleEntry(BaseTask entry) {
                handled.add(entry);
                done.countDown();
                // Returning true takes the entry, so this handler is the one expected to receive
                // it.
                return true;
            }
        }));
        BaseTask entry = new BaseTask() {
        };
        assertTrue(scheduler.post(entry));
        // A null entry is rejected with false.
        assertFalse(scheduler.post(null));
        // The latch is awaited only after this submission, which gives the worker a task to run
        // alongside the posted entry.
        scheduler.submit(new Recorder("wake", new CopyOnWriteArrayList<>(), new CountDownLatch(1), 1), false);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(entry, handled.get(0));
    }
}
