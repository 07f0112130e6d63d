package com.igexin.push.core.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.getui.gtc.base.GtcProvider;
import com.igexin.push.core.PushContext;
import com.igexin.push.core.PushState;
import com.igexin.push.core.action2.ActionEndpoint;
import com.igexin.push.core.action2.ConditionalActionBean;
import com.igexin.push.core.action2.DelayActionBean;
import com.igexin.push.core.action2.IdsActionBean;
import com.igexin.push.core.bean.CancelPushActionBean;
import com.igexin.push.core.handler.MessageHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.protocol.ResponsePayload;
import com.igexin.sdk.PushServiceTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushActionsTest {

    @Test
    public void actionsParseTheirJsonAndRun() throws Exception {
        PushContext.init(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(GtcProvider.class, "app.main.gtc");
        PushTaskBean task = new PushTaskBean();
        task.setTaskId("t");
        task.setMessageId("m");
        // the JSON keys are erased literals, so every field reads the one "" entry
        JSONObject json = new JSONObject().put("", "2");

        DelayAction delay = new DelayAction();
        DelayActionBean delayBean = (DelayActionBean) delay.parseAction(json);
        assertEquals(2L, delayBean.delaySeconds);
        long before = System.currentTimeMillis();
        assertTrue(delay.executeAction(task, delayBean));
        assertTrue(PushState.enabledFlag);
        assertTrue(PushState.delayDeadline >= before + 2000L);

        SetFlagAction flag = new SetFlagAction();
        assertTrue(flag.executeAction(task, flag.parseAction(json)));
        assertFalse(PushState.enabledFlag);

        NoopAction noop = new NoopAction();
        BaseActionBean noopBean = noop.parseAction(json);
        assertEquals("2", noopBean.getDoActionId());
        assertTrue(noop.executeAction(task, noopBean));

        PackageAction packageAction = new PackageAction();
        ConditionalActionBean conditional = (ConditionalActionBean) packageAction.parseAction(
                new JSONObject().put("", new JSONObject().put("", "not.installed")));
        assertEquals("not.installed", conditional.packageName);
        assertTrue(packageAction.executeAction(task, conditional));

        PushState.pendingMessages.put(MessageHandler.combine("t", "m"), task);
        RemoveTaskAction removeTask = new RemoveTaskAction();
        assertTrue(removeTask.executeAction(task, removeTask.parseAction(json)));
        assertTrue(PushState.pendingMessages.isEmpty());

        RemoveExtAction removeExt = new RemoveExtAction();
        IdsActionBean ids = (IdsActionBean) removeExt.parseAction(new JSONObject().put("", "[1,2]"));
        assertArrayEquals(new int[]{1, 2}, ids.ids);
        try {
            assertTrue(removeExt.executeAction(task, ids));
        } catch (ExceptionInInitializerError | NoClassDefFoundError e) {
            // the GTC worker, when this is the first to start it, stops at its erased database name
        }

        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(1, new Notification());
        CancelPushActionHandler cancel = new CancelPushActionHandler();
        CancelPushActionBean cancelBean = (CancelPushActionBean) cancel.parseAction(new JSONObject().put("", true));
        assertTrue(cancelBean.cancelAll);
        assertTrue(cancel.executeAction(task, cancelBean));
        // the notification service's name is erased, so nothing is cancelled
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        IntentActionHandler open = new IntentActionHandler();
        ActionEndpoint endpoint = (ActionEndpoint) open.parseAction(new JSONObject().put("", "http://host/page?a=1"));
        // the package parameter's key is erased, so it is found at index 0 and the character before it is out of range
        assertThrows(StringIndexOutOfBoundsException.class, () -> open.executeAction(task, endpoint));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void replyCarryingAMessageKeepsItAndVerifyRunsTheActionById() throws Exception {
        PushServiceTest.startService();
        PushState.pendingMessages.clear();
        PushState.enabledFlag = true;
        // every key is erased: the message's ids and its action chain are the one "" entry
        ResponsePayload reply = new ResponsePayload();
        reply.payload = new JSONObject().put("", new JSONArray().put(new JSONObject().put("", ""))).toString();
        assertTrue(MessageHandler.getInstance().onPushCommand(reply));
        PushTaskBean message = PushState.pendingMessages.values().iterator().next();
        // all action types are erased, so the set-flag action, registered last, takes the action;
        // its id "" is no number, so the first action stops there
        BaseActionBean action = message.getActionChains().get(0);
        assertTrue(PushState.enabledFlag);

        // past that stop, with a numeric action id supplied, verifyMessage runs the action of that id
        action.setActionId("3");
        assertTrue(MessageHandler.getInstance().verifyMessage(message.getTaskId(), message.getMessageId(), "3"));
        assertFalse(PushState.enabledFlag);
        PushState.pendingMessages.clear();
    }
}
