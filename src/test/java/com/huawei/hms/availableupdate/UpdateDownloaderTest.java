/*
 * Drives UpdateDownloader through AsyncDelegate with one empty and one filled DownloadParams, and
 * checks which status codes reach the callback and on which thread. Requests are handed to
 * AsyncDelegate.EXECUTOR, while updates are expected to arrive through the main looper. So the
 * test queues a latch countdown behind both requests, waits for it, and then idles the main looper
 * before it reads the collected codes.
 */
package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloaderTest {

    @Test
    public void resumableDownloadReportsItsCodesOnTheMainThread() throws Exception {
        final List<Integer> codes = new ArrayList<>();
        DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onDownloadUpdate(int status, int current, int total, File file) {
                // Each update must be delivered on the main looper, not on the executor's thread.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                codes.add(status);
            }

            @Override
            public void onRequestResult(int errCode, DownloadParams params) {
            }
        };
        DownloadParams params = new DownloadParams();
        params.packageName = "app.main";
        params.url = "https://127.0.0.1:9/app.apk";
        params.size = 10;
        params.hash = "00";
        AsyncDelegate delegate = new AsyncDelegate(new UpdateDownloader(RuntimeEnvironment.getApplication()));
        // The empty DownloadParams is requested first, and the expected list puts its code, 2201,
        // ahead of the filled request's 2204.
        delegate.request(callback, new DownloadParams());
        delegate.request(callback, params);
        CountDownLatch done = new CountDownLatch(1);
        // The countdown is queued on the same executor after both requests, so the wait below ends
        // only once the executor has reached it.
        AsyncDelegate.EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Robolectric holds main-looper messages until the looper is idled, so callbacks posted
        // there run only now; reading codes before this would find them missing.
        shadowOf(Looper.getMainLooper()).idle();

        // Bad parameters fail; good ones stop at the storage check, whose expected state's name is erased.
        assertEquals("[2201, 2204]", codes.toString());
    }
}
