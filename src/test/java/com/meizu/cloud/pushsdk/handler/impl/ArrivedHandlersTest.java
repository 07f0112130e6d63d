package com.meizu.cloud.pushsdk.handler.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.meizu.cloud.pushsdk.CallbackRecorder;
import com.meizu.cloud.pushsdk.handler.MessageSerializer;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.delayed.ReportHandler;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArrivedHandlersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();
    private final CallbackRecorder recorder = new CallbackRecorder();
    private final MessageV3 message = MessageSerializer.parse("{\"title\":\"Hi\",\"content\":\"there\",\"taskId\":\"t\","
            + "\"uploadDataPackageName\":\"" + pkg + "\",\"params\":{\"a\":\"1\"},\"adPackage\":\"ad.app\","
            + "\"adInstallPackage\":\"ad.app\",\"notificationMessage\":\"{\\\"notifyId\\\":7,\\\"notifyKey\\\":\\\"k\\\"}\"}");

    @Test
    public void arrivedAndReceivedMessagesCallBackAndClearByKey() {
        MessageArrivedHandler arrived = new MessageArrivedHandler(app, recorder.callback);
        // The parcelled message sits under the erased key that also holds the source marker
        assertThrows(NullPointerException.class, () -> arrived.handleIntent(new Intent("").putExtra("", "")));
        AppAuthUtils.saveNotificationId(app, pkg, "k", 7);
        arrived.showNotification(message, null);
        assertEquals(0, AppAuthUtils.getNotificationId(app, pkg, "k"));

        new ReceivedMessageHandler(app, recorder.callback).showNotification(message, null);
        assertEquals("[onMessage:{\"a\":\"1\"}, onNotificationReceived:{\"a\":\"1\"}]",
                recorder.calls.toString());
    }

    @Test
    public void statisticsAndReportBroadcastsAreHandled() {
        assertTrue(new StatisticsHandler(app, recorder.callback).handleIntent(new Intent("").putExtra("", "")));
        assertThrows(NullPointerException.class,
                () -> new ReportHandler(app, recorder.callback).handleIntent(new Intent("").putExtra("", "")));
        assertTrue(recorder.calls.isEmpty());
    }
}
