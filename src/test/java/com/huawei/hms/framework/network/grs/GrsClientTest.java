package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrsClientTest {

    @Test
    public void appFacadeFindsNoAddressWhileTheConfigNamesAreErased() {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry("DE");
        // No kept result, no route server (its config's asset name is erased), and no service in the local config.
        assertNull(new GrsClient(RuntimeEnvironment.getApplication(), info).synGetGrsUrl("update", "url"));
    }
}
