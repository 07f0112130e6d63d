/*
 * Starts an update check through OtaUpdateHolder with a recording UpdateCheckCallback. The check
 * is expected to end in onResponseError with code 0, after four attempts that each log a
 * MalformedURLException. The callback is set with setOtaInfo before checkUpdate(true), and each
 * callback method counts the latch down, so the test waits for whichever answer comes first.
 */
package com.huawei.updatesdk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.updatesdk.core.service.context.AppContext;
import com.huawei.updatesdk.service.appmgr.bean.UpdateInfo;
import com.huawei.updatesdk.service.otaupdate.UpdateCheckCallback;

import java.net.MalformedURLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OtaUpdateHolderTest {

    @Test
    public void checkForAppUpdateStopsWithoutAnAddress() throws Exception {
        AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        // A CopyOnWriteArrayList, because the callback may run on a thread other than the test's.
        final List<String> heard = new CopyOnWriteArrayList<>();
        // A count of one means the first callback of any kind releases the wait, and later ones
        // would still be recorded in heard.
        final CountDownLatch done = new CountDownLatch(1);
        OtaUpdateHolder.setOtaInfo(new UpdateCheckCallback() {
            @Override
            public void onUpdateAvailable(UpdateInfo info) {
                heard.add("available");
                done.countDown();
            }

            @Override
            public void onCheckFailed(int responseCode) {
                heard.add("failed " + responseCode);
                done.countDown();
            }

            @Override
            public void onResponseError(int responseCode) {
                heard.add("error " + responseCode);
                done.countDown();
            }
        });
        OtaUpdateHolder.checkUpdate(true);

        // The only address the program sets is the default from an erased resource name, on a store lookup; here
        // none is held, so the URL is malformed: an I/O error, tried 4 times, then the store's answer is an error.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Exactly one callback is expected, onResponseError with 0; neither onUpdateAvailable nor
        // onCheckFailed is called.
        assertEquals("[error 0]", heard.toString());
        // Four log entries carry a MalformedURLException as their throwable, one for each attempt.
        assertEquals(4, ShadowLog.getLogs().stream().filter(log -> log.throwable instanceof MalformedURLException).count());
    }
}
