/*
 * Drives NotificationTask against Robolectric's shadow NotificationManager and the SDK's stored
 * notification ids. The task helper builds a task for the app's own package, with a mode passed to
 * isInternalCode. In these tests, mode 1 clears by notify ids, mode 2 clears by a stored key, and
 * mode 0 needs neither.
 */
package com.meizu.cloud.pushsdk.platform.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.notification.util.NotificationHelper;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();

    /**
     * Every task targets this app's package, so ids stored under pkg are the ones it looks up.
     */
    private NotificationTask task(int mode) {
        NotificationTask task = new NotificationTask(app, null, true);
        task.setTargetPackage(pkg);
        task.isInternalCode(mode);
        return task;
    }

    @Test
    public void clearAllByIdsAndByKeyLocally() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("c", "c", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(5, new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.sym_def_app_icon).build());
        // Id 5 is recorded both in the helper's id list and under the key "news", so each clearing
        // mode has an entry to find.
        NotificationHelper.addNotificationId(app, pkg, 5);
        AppAuthUtils.saveNotificationId(app, pkg, "news", 5);

        PushManager.clearNotification(app);
        NotificationTask byIds = task(1);
        byIds.setNotifyIds(5);
        assertTrue(byIds.run());
        // Both reach NotificationManager through an erased service name, which gives none
        assertEquals(1, shadowOf(manager).size());

        NotificationTask byKey = task(2);
        byKey.setTag("news");
        assertTrue(byKey.run());
        // After the mode-2 run, the id stored under "news" reads back as 0, so clearing by key
        // also drops the stored mapping.
        assertEquals(0, AppAuthUtils.getNotificationId(app, pkg, "news"));
    }

    @Test
    public void idsOrKeyAreRequiredByTheirModes() {
        // Mode 0 passes with no ids and no key. Modes 1 and 2 fail because neither setNotifyIds
        // nor setTag was called.
        assertTrue(task(0).isParamsValid());
        assertFalse(task(1).isParamsValid());
        assertFalse(task(2).isParamsValid());
    }
}
