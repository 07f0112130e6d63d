package com.getui.gtc.sdk;

import static org.junit.Assert.assertThrows;

import com.getui.gtc.base.GtcProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkWorkerTest {

    @Test
    public void clientIdStopsAtTheErasedDatabaseNames() {
        Robolectric.setupContentProvider(GtcProvider.class, "app.main.gtc");
        // The cache's database name is erased, so no stored id is found, and the worker's start reads the id
        // database under an erased name too: the worker is never made, nor its id callback.
        assertThrows(LinkageError.class, SdkWorker.InstanceHolder::getInstance);
    }
}
