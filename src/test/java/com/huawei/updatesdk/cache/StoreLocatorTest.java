package com.huawei.updatesdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.updatesdk.core.service.context.AppContext;
import com.huawei.updatesdk.service.storage.CacheStore;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreLocatorTest {

    // The store app's provider; its column's name is erased in the caller, so it is named "" here.
    public static class StoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{""});
            cursor.addRow(new Object[]{"/store/app.apk"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void locatesTheStore() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.getInstance().setContext(context);
        UrlFetchTask strategy = StrategyFactory.getStrategy("store");
        assertTrue(strategy instanceof ServiceVerifier);
        assertSame(strategy, StrategyFactory.getStrategy("store"));
        // No GRS country is set and the default address's resource name is erased.
        assertEquals("", strategy.getUrl(context));
        // No signed store package is found, and the server query has no address: the default's name is erased.
        strategy.onUrlList(Collections.singletonList("store"));
        assertNull(strategy.getUrlKey());
        strategy.requestUrl();
        // The asset's name is erased.
        assertEquals("", new AssetUrlTask().getDefaultUrl(context));

        Robolectric.setupContentProvider(StoreProvider.class, "store.test");
        assertEquals("/store/app.apk", new UriQueryTask("content://store.test/app", "key").doInBackground());
        // The time and the value are kept under erased prefixes, so the value overwrites the time.
        assertEquals("/store/app.apk", CacheStore.getInstance().getResponse("key"));
    }
}
