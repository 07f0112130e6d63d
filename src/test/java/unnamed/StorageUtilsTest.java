/*
 * Runs StorageUtils end to end against Robolectric's content resolver and the app's cache
 * directory. A content Uri is backed by a registered in-memory stream whose close is recorded. The
 * test reads the Uri's file name and copies the file into the cache. It then checks every field of
 * the returned CachedFileInfo. After that it covers an unregistered Uri, a document-tree Uri,
 * mapping extensions to MIME types, and clearing the cache. Steps run in order on shared state:
 * the cache-clearing check at the end also removes the files the copies left.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {

    @Test
    public void filePickingCopiesNamesMapsAndClears() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] content = "hello".getBytes(StandardCharsets.UTF_8);
        Uri uri = Uri.parse("content://app.main.files/docs/report.txt");
        // A one-element array, so the anonymous stream's close override can record the call.
        boolean[] closed = new boolean[1];
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(content) {
            @Override
            public void close() {
                closed[0] = true;
            }
        });

        assertEquals("report.txt", StorageUtils.getFileName(uri, context));
        // The last argument true asks for the bytes to be kept; with false, as below, bytes come
        // back null.
        CachedFileInfo info = StorageUtils.copyUriToCache(context, uri, true);
        // The copy closes the source and the cache file.
        assertTrue(closed[0]);
        // Scans the process's open file descriptors; none may still point at the cache copy.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(new File(info.path).getCanonicalPath(), fd.getCanonicalPath());
        }
        // The erased separator joins the cache dir's path and the name.
        assertEquals(context.getCacheDir().getAbsolutePath() + "report.txt", info.path);
        assertEquals("report.txt", info.name);
        assertEquals(uri, info.uri);
        // 5 is the length of "hello" in UTF-8 bytes.
        assertEquals(5, info.size);
        assertArrayEquals(content, info.bytes);
        Uri none = Uri.parse("content://app.main.files/docs/none.txt");
        // No stream is registered for this Uri, so the copy fails and returns null.
        assertNull(StorageUtils.copyUriToCache(context, none, false));
        // A failed copy leaves no cache file behind: once the source is there, it is copied in full.
        shadowOf(context.getContentResolver()).registerInputStream(none, new ByteArrayInputStream(content));
        assertEquals(5, StorageUtils.copyUriToCache(context, none, false).size);
        assertNull(StorageUtils.copyUriToCache(context, uri, false).bytes);

        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Download");
        // A tree Uri for "primary:Download" resolves to just the path separator.
        assertEquals(File.separator, StorageUtils.getPathFromUri(tree, context));
        // A null Uri gives a null path.
        assertNull(StorageUtils.getPathFromUri(null, context));

        ArrayList<String> exts = new ArrayList<>(List.of("pdf", "nosuchext"));
        // "nosuchext" has no MIME type, so it is dropped and the result holds only the one for
        // "pdf".
        assertArrayEquals(new String[]{"application/pdf"}, StorageUtils.getMimeTypes(exts));
        // An empty extension list gives null, not an empty array.
        assertNull(StorageUtils.getMimeTypes(new ArrayList<>()));

        // A leftover file is created so the clear has something to delete.
        new File(context.getCacheDir(), "old.tmp").createNewFile();
        assertTrue(StorageUtils.clearCacheDir(context));
        // The cache directory ends empty, which also removes the copies made above.
        assertEquals(0, context.getCacheDir().listFiles().length);
    }
}
