package com.huawei.updatesdk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.updatesdk.core.service.context.AppContext;
import com.huawei.updatesdk.service.appmgr.bean.UpdateInfo;
import com.huawei.updatesdk.service.otaupdate.UpdateCheckCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtaUpdateHolderTest {

    @Test
    public void checkForAppUpdateFailsWhenNoResponseBeanIsRegisteredForTheRequest() throws Exception {
        AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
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

        // The registry's method keys are erased, so the request's method finds no response bean: a parameter
        // error that is not retried, before any connection.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("[failed 0]", heard.toString());
    }
}
