package com.igexin.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.igexin.push.core.PushContext;
import com.igexin.push.core.PushState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

    @Test
    public void encryptedConfigRoundTrips() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PushContext.init(context);
        PushState.cryptoKey = "key";
        PushState.storeFilePath = new File(context.getFilesDir(), "store").getPath();
        PushState.recordHeader = "H";
        PushState.recordId = "1";
        PushState.storedValue = "xyz";
        FileCache.saveConfig();
        // The field separator is an erased literal, so the fields split into single characters.
        assertEquals("x", FileCache.readStoredValue());

        // The id is masked byte by byte.
        PushState.identifier = "abc";
        PushState.xorMask = new byte[]{1, 2, 3};
        FileCache.storeEncodedX();
        byte[] expected = {'a' ^ 1, 'b' ^ 2, 'c' ^ 3};
        assertEquals(android.util.Base64.encodeToString(expected, android.util.Base64.DEFAULT),
                SharedPreferencesUtil.getData(context, "", (String) null));
    }

    @Test
    public void historyStopsAtErasedFileName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PushContext.init(context);
        PushState.lastSaveTime = 0;
        FileCache.scheduleSave(context);
        Thread.sleep(200);
        // The history file name is an erased literal: its path is the files dir itself.
        assertNull(FileCache.readHistory());
        FileCache.clearFilesDir();
        assertEquals(true, context.getFilesDir().isDirectory());
    }
}
