/*
 * Checks SdkIdCallback.onSuccess. Given a client id, it sends two broadcasts and then throws
 * LinkageError. The first broadcast carries the app's package name as its action; the second
 * carries the action given to the constructor, with the id as an extra.
 */
package com.getui.gtc.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.getui.gtc.base.GtcProvider;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkIdCallbackTest {

    @Test
    public void cidIsBroadcastTwiceThenTheModuleLoadNeedsTheWorkerThatIsNeverMade() {
        Robolectric.setupContentProvider(GtcProvider.class, "app.main.gtc");
        // The GTC context is the Robolectric Application, so it can be cast and shadowed to read
        // back the broadcasts it sent.
        Application app = (Application) GtcProvider.context();
        SdkIdCallback callback = new SdkIdCallback(app, "app.main.CID", 3, "app-3");

        assertThrows(LinkageError.class, () -> callback.onSuccess("cid-3"));

        // Broadcasts sent before the error are still recorded by the shadow, in send order.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals(app.getPackageName(), sent.get(0).getAction());
        assertEquals("app.main.CID", sent.get(1).getAction());
        assertEquals("cid-3", sent.get(1).getStringExtra(""));
    }
}
