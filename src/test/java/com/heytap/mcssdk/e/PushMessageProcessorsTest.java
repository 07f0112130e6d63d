/*
 * Drives the push client's command and data message processors with hand-built messages. The first
 * test registers callbacks on the PushService singleton and feeds one CommandMessage per command
 * code plus a DataMessage. It checks that each response reached the callback matching its code, in
 * order, and that the id from the code-0 register was kept. The second checks that a type-2
 * DataMessage goes to the supplied callback, while a type-1 one leaves the posted notification in
 * place and starts no service. It also checks that a CommandMessage given to the data processor is
 * ignored. Both tests wait for ThreadUtil's worker before asserting.
 */
package com.heytap.mcssdk.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.utils.ThreadUtil;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.mode.DataMessage;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageProcessorsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Callbacks may run on ThreadUtil's worker while the test thread reads the list, so a
     * copy-on-write list is used.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * Serves as a barrier: it queues a latch countdown through ThreadUtil and waits up to 5 s for
     * it, so the asserts run only after the worker has run this task.
     */
    private static void awaitWorker() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ThreadUtil.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void commandResponsesGoToTheMatchingCallback() throws Exception {
        PushService service = PushService.getInstance();
        // Each callback appends a line naming itself and its arguments, so the list shows which
        // callback each command reached and with what values.
        service.setPushCallback(new ICallBackResultService() {
            public void onRegister(int code, String id) { calls.add("register " + code + " " + id); }
            public void onUnRegister(int code) { calls.add("unregister " + code); }
            public void onGetPushStatus(int code, int status) { calls.add("push " + code + " " + status); }
            public void onGetNotificationStatus(int code, int status) { calls.add("notification " + code + " " + status); }
            public void onSetPushTime(int code, String time) { calls.add("time " + code + " " + time); }
            public void onError(int code, String message) { calls.add("error " + code + " " + message); }
        });
        service.setPushSetAppNotificationCallBack(code -> calls.add("set " + code));
        service.setPushGetAppNotificationCallBack((code, appSwitch) -> calls.add("get " + code + " " + appSwitch));
        CommandMessageProcessor processor = new CommandMessageProcessor();
        processor.process(context, new com.heytap.mcssdk.c.CommandMessage(12289, 0, "id1"), null);
        // The second register response carries code 3, and its line still appears, but its id does
        // not replace id1.
        processor.process(context, new com.heytap.mcssdk.c.CommandMessage(12289, 3, "id2"), null);
        processor.process(context, new com.heytap.mcssdk.c.CommandMessage(12290, 0, ""), null);
        processor.process(context, new com.heytap.mcssdk.c.CommandMessage(12306, 0, "1"), null);
        // The content x is not a number, and the notification status arrives as 0.
        processor.process(context, new com.heytap.mcssdk.c.CommandMessage(12309, 0, "x"), null);
        processor.process(context, new com.heytap.mcssdk.c.CommandMessage(12298, 0, "8-22"), null);
        // Code 12287 hands its response code 9 and message bad to onError.
        processor.process(context, new com.heytap.mcssdk.c.CommandMessage(12287, 9, "bad"), null);
        processor.process(context, new com.heytap.mcssdk.c.CommandMessage(12317, 0, ""), null);
        // 12317 reaches the set callback and 12318, with content 1, the get callback with
        // appSwitch 1.
        processor.process(context, new com.heytap.mcssdk.c.CommandMessage(12318, 0, "1"), null);
        // The DataMessage adds no line: nine commands give exactly the nine expected lines.
        processor.process(context, new DataMessage(2, 0, "", "", ""), null);
        awaitWorker();

        assertEquals(Arrays.asList("register 0 id1", "register 3 id2", "unregister 0", "push 0 1", "notification 0 0",
                "time 0 8-22", "error 9 bad", "set 0", "get 0 1"), calls);
        // The stored register id is id1 from the code-0 response.
        assertEquals("id1", service.getRegisterID());
    }

    @Test
    public void dataMessageCancelsItsNotificationOrGoesToProcessMessage() throws Exception {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // A notification with id 7 is posted first, so the count afterwards shows whether anything
        // was cancelled.
        manager.notify(7, new Notification());
        DataMessage other = new DataMessage(2, 7, "task", "event", "extra");
        DataMessageProcessor processor = new DataMessageProcessor();
        // The callback is handed the message itself, and getTaskID returns "task".
        processor.process(context, other, (ctx, message) -> calls.add(message.getTaskID()));
        processor.process(context, new DataMessage(1, 7, "cancel", "event", "extra"), (ctx, message) -> calls.add("cancel"));
        // A CommandMessage handed to the data processor never reaches its callback.
        processor.process(context, new com.heytap.mcssdk.c.CommandMessage(12289, 0, "id"), (ctx, message) -> calls.add("response"));
        awaitWorker();

        // Only the first call's callback ran; neither the type-1 message nor the command reached
        // theirs.
        assertEquals(Collections.singletonList("task"), calls);
        // The notification service's name is erased, so the cancel stops before the notification and the report.
        assertEquals(1, shadowOf(manager).size());
        // No service was started on the cancel path either.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
