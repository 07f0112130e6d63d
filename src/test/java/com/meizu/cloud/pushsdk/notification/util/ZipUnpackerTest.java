/*
 * Builds a zip with one ordinary entry and one whose name climbs out of the target folder with
 * "../", then unpacks it with ZipUnpacker. The assertions check that neither entry lands on disk,
 * inside or outside the target, that hasExtractedFiles reports false, and that the source zip is
 * removed afterwards.
 */
package com.meizu.cloud.pushsdk.notification.util;

import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipUnpackerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void everyEntryIsRefusedByTheErasedTraversalMarkerAndTheZipDeleted() throws Exception {
        File zip = folder.newFile("res.zip");
        // try-with-resources closes the stream, which finishes the archive before ZipUnpacker
        // opens the file.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("root/sound.mp3"));
            out.write(new byte[]{1, 2, 3});
            out.putNextEntry(new ZipEntry("../escape.txt"));
            out.write(new byte[]{4});
        }
        File target = new File(folder.getRoot(), "out");
        assertFalse(new ZipUnpacker(zip.getPath(), target.getPath()).hasExtractedFiles());
        assertFalse(new File(target, "root/sound.mp3").exists());
        // escape.txt would appear in the temporary root if "../" were resolved from the out
        // folder.
        assertFalse(new File(folder.getRoot(), "escape.txt").exists());
        assertFalse(zip.exists());
    }
}
