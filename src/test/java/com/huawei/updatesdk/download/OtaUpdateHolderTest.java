package com.huawei.updatesdk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.updatesdk.core.service.context.AppContext;
import com.huawei.updatesdk.core.service.task.bean.UpdateParams;
import com.huawei.updatesdk.service.appmgr.bean.UpdateInfo;
import com.huawei.updatesdk.service.otaupdate.UpdateCheckCallback;

import java.security.NoSuchAlgorithmException;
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
    public void checkForAppUpdateStopsAtTheErasedTlsProtocol() throws Exception {
        AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        UpdateParams.setUrl("https://127.0.0.1:9/");
        final List<String> heard = new CopyOnWriteArrayList<>();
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

        // The response bean is made, but the TLS protocol name is erased: no socket factory, so no connection; that
        // is no I/O error, so it is not retried, and the store's answer is an error.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("[error 0]", heard.toString());
        assertEquals(1, ShadowLog.getLogs().stream().filter(log -> log.throwable instanceof NoSuchAlgorithmException).count());
    }
}
