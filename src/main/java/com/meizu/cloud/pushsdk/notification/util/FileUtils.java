/*
 * Static helpers for recursive directory copy, recursive delete, and listing directory entries by
 * a numeric stamp taken from each file name. copyDirectory walks the source tree, streams each
 * regular file into the target, and calls itself for subdirectories. deleteDirectory deletes
 * depth-first, using deleteFile for regular files and itself for subdirectories.
 * listFilesNewerThan filters entries by the second piece of the split name. The methods share no
 * state.
 */
package com.meizu.cloud.pushsdk.notification.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Creates the target directory and its parents first. Any exception stops the whole copy,
     * leaving what was already copied; for example, File.list() returns null for a missing source,
     * so reading fileList.length throws and the catch below prints it.
     */
    public static void copyDirectory(String sourceDirectoryPath, String targetDirectoryPath) {
        try {
            new File(targetDirectoryPath).mkdirs();
            String[] fileList = new File(sourceDirectoryPath).list();
            File temp = null;
            InputStream input = null;
            OutputStream output = null;
            int len = fileList.length;
            for (int i = 0; i < len; i++) {
                String fileName = fileList[i];
                // This avoids doubling the separator: "/a/" + "b" and "/a" + "/" + "b" both give
                // "/a/b".
                if (sourceDirectoryPath.endsWith(File.separator)) {
                    temp = new File(sourceDirectoryPath + fileName);
                } else {
                    temp = new File(sourceDirectoryPath + File.separator
                            + fileName);
                }
                // The same decoded joiner builds both the destination file path and the paths
                // passed to the recursive call.
                String pathJoiner = StringDecoder._se_v1("").intern();
                if (temp.isFile()) {
                    input = new FileInputStream(temp);
                    output = new FileOutputStream(targetDirectoryPath
                            + pathJoiner + temp.getName());
                    // The buffer is 5 * 1024 = 5120 bytes, and only byteRead bytes are written, so
                    // a short final chunk is copied exactly.
                    byte[] buf = new byte[5 * 1024];
                    int byteRead = 0;
                    while ((byteRead = input.read(buf)) != -1) {
                        output.write(buf, 0, byteRead);
                    }

                    output.flush();
                    output.close();
                    input.close();
                } else if (temp.isDirectory()) {
                    // Entries that are neither a file nor a directory are skipped.
                    copyDirectory(sourceDirectoryPath + pathJoiner + fileName, targetDirectoryPath
                            + pathJoiner + fileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean deleteFile(String filePath) {
        // Empty paths and paths containing the decoded string are rejected before the disk is
        // touched.
        if (TextUtils.isEmpty(filePath) || filePath.contains(StringDecoder._se_v1("").intern())) {
            return false;
        }
        File file = new File(filePath);
        // Only regular files are deleted, so a directory or a missing path gives false.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    public static boolean deleteDirectory(String filePath) {
        if (TextUtils.isEmpty(filePath) || filePath.contains(StringDecoder._se_v1("").intern())) {
            return false;
        }
        boolean flag = true;
        if (!filePath.endsWith(File.separator))
            filePath = filePath + File.separator;
        File dirFile = new File(filePath);
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            return false;
        }

        // The first failed child deletion ends the loop and leaves the remaining entries in place.
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.isFile()) {
                flag = deleteFile(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        // The directory itself is removed only after every child is gone, because File.delete()
        // fails on a non-empty directory.
        if (!flag)
            return false;
        return dirFile.delete();

    }

    public static File[] listFilesNewerThan(String directory, final String timeStamp) {
        File file = new File(directory);
        // A path that is not a directory yields an empty array, not null.
        File[] files = new File[0];
        if (file.isDirectory()) {
            files = file.listFiles(new FileFilter(){
                @Override
                public boolean accept(File pathname) {
                    String fileName = pathname.getName();
                    String[] names = fileName.split(StringDecoder._se_v1("").intern());
                    // The default is true, so any parse failure (a name with no second piece, or a
                    // non-numeric stamp) still accepts the entry, after logging.
                    boolean result = true;
                    try {
                        String fileTimeStamp = names[1];
                        // An entry is kept when its stamp is strictly below timeStamp: with "200",
                        // a stamp of 150 is kept and 200 is not.
                        result = Long.valueOf(timeStamp) > Long.valueOf(fileTimeStamp);
                    } catch (Exception e) {
                        DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
                    }
                    return result;
                }
            });
        }
        return files;
    }
}
