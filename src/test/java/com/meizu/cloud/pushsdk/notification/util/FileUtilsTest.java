/*
 * Checks FileUtils.listFilesNewerThan against a folder of three files. The names are collected
 * into a TreeSet, so the listing order does not affect the comparison.
 */
package com.meizu.cloud.pushsdk.notification.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // The separator is erased, so a one-letter name is the name without it.
    @Test
    public void aNameWithoutTheSeparatorIsListedInsteadOfEndingTheListing() throws Exception {
        folder.newFile("a");
        folder.newFile("12");
        folder.newFile("19");
        TreeSet<String> names = new TreeSet<>();
        for (File file : FileUtils.listFilesNewerThan(folder.getRoot().getPath(), "5")) {
            names.add(file.getName());
        }
        // With "5" as the bound, "12" and "a" are returned and "19" is left out.
        assertEquals(new TreeSet<>(Arrays.asList("12", "a")), names);
    }
}
