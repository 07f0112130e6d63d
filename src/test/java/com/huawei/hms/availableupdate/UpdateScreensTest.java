/*
 * Exercises small pieces of the update screens in two tests. The first checks that string-id
 * holders report 0, that StatusReceiver forwards broadcasts to a Handler, that ActivityHolder
 * admits one activity at a time, and what ErrorMessages gives for two codes. The second checks
 * that a cache file's provider Uri, made by CacheFileResolver, leads back to the same File.
 */
package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;


import com.huawei.hms.update.provider.UpdateProvider;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateScreensTest {

    @Test
    public void updateScreens() {
        Context context = RuntimeEnvironment.getApplication();
        // The context is set before any dialog or string-id holder is built.
        ResourceLoaderUtil.setContext(context);
        // The dialog's message resource name is erased, so building it stops at the resource lookup.
        assertThrows(Resources.NotFoundException.class, UpdateConfirmDialog::new);
        assertEquals(0, new UpdateTitleStringId().getStringId());
        assertEquals(0, new UpdateContentStringId().getTitleResId());
        assertEquals(0, new DefaultTitleDialog().getTitleResId());

        final List<Message> messages = new ArrayList<>();
        StatusReceiver receiver = new StatusReceiver(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message, because the looper recycles the original
                // after handleMessage returns and its fields would be cleared.
                messages.add(Message.obtain(msg));
            }
        });
        // Three broadcasts go in: action "" with extra k=5, action "other" with k=6, and action ""
        // with no extra; exactly one message, with what 101, is expected from them.
        receiver.onReceive(context, new Intent("").putExtra("k", 5));
        receiver.onReceive(context, new Intent("other").putExtra("k", 6));
        receiver.onReceive(context, new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        assertEquals(101, messages.get(0).what);

        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // A second registration while the first activity is held is refused, and the refused
        // activity is finished.
        assertTrue(ActivityHolder.INSTANCE.register(first));
        assertFalse(ActivityHolder.INSTANCE.register(second));
        assertTrue(second.isFinishing());
        // After unregister the slot is free again, and the second activity is unregistered at the
        // end so the shared INSTANCE holds no activity for later tests.
        ActivityHolder.INSTANCE.unregister(first);
        assertTrue(ActivityHolder.INSTANCE.register(second));
        ActivityHolder.INSTANCE.unregister(second);

        // Code 2000 gives an empty string, while 7 comes back as its decimal text.
        assertEquals("", ErrorMessages.errorMessage(2000));
        assertEquals("7", ErrorMessages.errorMessage(7));
    }

    @Test
    public void cacheFileUriLeadsBackToTheFile() {
        Context context = RuntimeEnvironment.getApplication();
        File file = UpdateProvider.getLocalFile(context, "dir/app.apk");
        CacheFileResolver resolver = new CacheFileResolver();
        resolver.setContext(context);
        // toUri with the authority "app.main.hms.update.provider", followed by toFile, must give a
        // File equal to the one UpdateProvider.getLocalFile returned for "dir/app.apk".
        assertEquals(file, resolver.toFile(resolver.toUri(file, "app.main.hms.update.provider")));
    }
}
