/*
 * Follows a DownloadTask and InstallLauncher through the events they send to EventDispatcher's
 * listeners. A recording listener logs each event as its type and the int under key "", or -99
 * when that key is absent. The download runs to completion through execute().get(), and the main
 * looper is idled before the events are read. Next, a file is written into the task's storage
 * directory and the installer is launched for it and for a missing path. Last, cancelDownload is
 * expected to remove that directory.
 */
package com.huawei.updatesdk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.huawei.updatesdk.core.service.context.AppContext;
import com.huawei.updatesdk.event.EventDispatcher;
import com.huawei.updatesdk.event.EventListener;
import com.huawei.updatesdk.intent.wrapper.SafeIntent;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;
import com.huawei.updatesdk.task.TaskManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Test
    public void downloadStopsAtTheErasedFileNameAndInstallLaunchesTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().setContext(app);
        // A CopyOnWriteArrayList, because events may be added from the download's worker thread
        // while the test thread reads the list.
        final List<String> events = new CopyOnWriteArrayList<>();
        EventListener listener = new EventListener() {
            @Override
            public void dispatch(int type, SafeIntent intent) {
                events.add(type + ":" + intent.getIntParam("", -99));
            }
        };
        EventDispatcher.getListener().add(listener);
        // dir is taken before the download so the test can later check that it exists and, after
        // cancelDownload, that it is gone.
        File dir = new File(DownloadTask.getStorageDir());
        DownloadInfo info = new DownloadInfo();
        info.setUrl("https://127.0.0.1:9/app.apk");
        info.setHash("00");
        info.setTotalSize(1);
        DownloadTask task = new DownloadTask(info);
        // get() blocks until the task's background work is done, but events posted to the main
        // looper only arrive at the idle() below.
        task.execute().get();
        // The file's name is erased: the target is the storage directory itself, which can't be opened to write,
        // so the download fails and leaves the running tasks.
        shadowOf(Looper.getMainLooper()).idle();
        // One event is expected from the failed download: type 0 with value 5.
        assertEquals("[0:5]", events.toString());
        assertFalse(TaskManager.getRunningTasks().contains(task));
        events.clear();
        assertTrue(dir.isDirectory());

        // A one-byte file in the storage directory is enough for the launcher to start
        // PackageInstallerActivity.
        File apk = new File(dir, "update.apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(1);
        out.close();
        InstallLauncher.launchInstaller(app, apk.getPath(), "app.main");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PackageInstallerActivity.class.getName(), started.getComponent().getClassName());
        // A path that does not exist; the two launches together are expected to produce 2:1, 2:1
        // and 2:-10003, in that order.
        InstallLauncher.launchInstaller(app, new File(dir, "missing.apk").getPath(), "app.main");
        // Status and return code share one erased key, so the listener reads the return code.
        assertEquals("[2:1, 2:1, 2:-10003]", events.toString());
        // The listener is removed so it records nothing from later code.
        EventDispatcher.getListener().remove(listener);

        task.cancelDownload();
        // The test polls every 20 ms for up to 100 rounds, about two seconds, because the
        // directory may be removed after cancelDownload returns.
        for (int i = 0; i < 100 && dir.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(dir.exists());
    }
}
