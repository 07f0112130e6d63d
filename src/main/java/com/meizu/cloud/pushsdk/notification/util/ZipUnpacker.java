/*
 * Unpacks a zip archive into a target directory and reports whether any bytes were written. The
 * public entry is hasExtractedFiles, which runs extractZip. extractZip writes each file entry
 * under targetDir through copyStream. When the archive's first top-level folder differs from
 * targetPath, it copies that folder onto targetPath and then removes the extracted copy. Once
 * extraction ends, including after a caught failure, the archive is deleted, and all messages go
 * to DebugLogger as strings fetched from H4c5f673a._se_v1.
 */
package com.meizu.cloud.pushsdk.notification.util;

import android.os.SystemClock;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUnpacker {
    private final File zipFile;
    private final File targetDir;
    private final String targetPath;

    public ZipUnpacker(String zipFile, String targetDir) {
        this.zipFile = new File(zipFile);
        this.targetDir = new File(targetDir);
        // Absolute form, compared at the end of extractZip against the extracted root folder's
        // path.
        this.targetPath = this.targetDir.getAbsolutePath();
        String message = H4c5f673a._se_v1("").intern() + this.zipFile.toString();
        String tag = H4c5f673a._se_v1("").intern();
        DebugLogger.i(tag, message);
        DebugLogger.i(tag, H4c5f673a._se_v1("").intern() + this.targetDir.toString());
    }

    /**
     * Copies in to out in 8192-byte chunks and returns the total byte count. For example, reads of
     * 8192, 8192 and 3616 bytes return 20000. An IOException while copying is logged and ends the
     * loop, so the count covers only bytes written before it. The finally block closes both
     * buffered wrappers, which also closes the caller's streams.
     */
    private int copyStream(InputStream in, OutputStream out) {
        int BUFFER_SIZE = 8192;
        String inputCloseError = H4c5f673a._se_v1("").intern();
        String outputCloseError = H4c5f673a._se_v1("").intern();
        String tag = H4c5f673a._se_v1("").intern();
        byte[] buf = new byte[BUFFER_SIZE];
        BufferedInputStream input = new BufferedInputStream(in, BUFFER_SIZE);
        BufferedOutputStream output = new BufferedOutputStream(out, BUFFER_SIZE);
        int totalSize = 0;

        try {
            int count;
            try {
                while((count = input.read(buf, 0, BUFFER_SIZE)) != -1) {
                    output.write(buf, 0, count);
                    totalSize += count;
                }

                output.flush();
            } catch (IOException ex) {
                DebugLogger.e(tag, H4c5f673a._se_v1("").intern() + ex.toString());
            }
        } finally {
            try {
                output.close();
            } catch (IOException ex) {
                DebugLogger.e(tag, outputCloseError + ex.toString());
            }

            try {
                input.close();
            } catch (IOException ex) {
                DebugLogger.e(tag, inputCloseError + ex.toString());
            }

        }

        return totalSize;
    }

    /**
     * Does nothing when the archive is already gone; otherwise the logged text is picked by
     * whether delete succeeded.
     */
    private void deleteZipFile() {
        if(this.zipFile != null && this.zipFile.exists()) {
            boolean isSuccess = this.zipFile.delete();
            String fail = H4c5f673a._se_v1("").intern();
            String tag = H4c5f673a._se_v1("").intern();
            DebugLogger.i(tag, (isSuccess?H4c5f673a._se_v1(""):H4c5f673a._se_v1("")).intern() + this.zipFile.toString() + fail);
        }

    }

    /**
     * Returns the total bytes written across all file entries. After a caught failure this is a
     * partial sum, not zero.
     */
    private long extractZip() {
        String separator = H4c5f673a._se_v1("").intern();
        String IO_ERROR = H4c5f673a._se_v1("").intern();
        String tag = H4c5f673a._se_v1("").intern();
        long startTime = SystemClock.currentThreadTimeMillis();
        long totalSize = 0L;
        ZipFile zipfile = null;
        String rootDirName = null;
        // Set only after the copy to targetPath runs, so the extracted root folder is deleted only
        // once its contents exist at targetPath.
        boolean isRenamed = false;

        try {
            zipfile = new ZipFile(this.zipFile);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();

            while(true) {
                String name;
                while(true) {
                    if(!entries.hasMoreElements()) {
                        // With entries exhausted, name is reused to hold the extracted root
                        // folder's path, built from targetDir and rootDirName.
                        name = this.targetDir + separator + rootDirName;
                        break;
                    }

                    ZipEntry entry = entries.nextElement();
                    // Directory entries are skipped; the folders they name get created from file
                    // entries' parent paths instead.
                    if(!entry.isDirectory()) {
                        name = entry.getName();
                        // A name containing the checked string throws, which the generic handler
                        // catches. That stops extraction, and files written before it stay on disk
                        // and counted.
                        if(name != null && name.contains(H4c5f673a._se_v1("").intern())) {
                            throw new Exception(H4c5f673a._se_v1("").intern());
                        }

                        // Only the first file entry sets rootDirName, from the text before the
                        // first separator match (split treats separator as a regex). Later entries
                        // never change it.
                        if(rootDirName == null && name != null) {
                            rootDirName = name.split(separator)[0];
                            DebugLogger.i(tag, H4c5f673a._se_v1("").intern() + this.targetDir + separator + rootDirName);
                        }

                        if(name != null) {
                            File targetFi = new File(this.targetDir, name);
                            if(!targetFi.getParentFile().exists()) {
                                DebugLogger.i(tag, targetFi.getParentFile().mkdirs()?H4c5f673a._se_v1("").intern() + targetFi.getParentFile().getAbsolutePath():H4c5f673a._se_v1("").intern() + targetFi.getParentFile().getAbsolutePath());
                            }

                            // An existing file at this path is truncated and overwritten.
                            FileOutputStream output = new FileOutputStream(targetFi);
                            totalSize += (long)this.copyStream(zipfile.getInputStream(entry), output);
                            output.close();
                        }
                    }
                }

                // Move the archive's root folder to the target path when they differ.
                if(!this.targetPath.equals(name)) {
                    // Copies the extracted root folder onto targetPath; a failure here is caught
                    // and leaves isRenamed false.
                    FileUtils.copyDirectory(name, this.targetPath);
                    isRenamed = true;
                }
                break;
            }
        } catch (ZipException ex) {
            DebugLogger.e(tag, H4c5f673a._se_v1("").intern() + ex.toString());
        } catch (IOException ex) {
            DebugLogger.e(tag, IO_ERROR + ex.toString());
        } catch (Exception ex) {
            DebugLogger.e(tag, H4c5f673a._se_v1("").intern() + ex.toString());
        } finally {
            if(zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException ex) {
                    DebugLogger.e(tag, IO_ERROR + ex.toString());
                }
            }

        }

        long endTime = SystemClock.currentThreadTimeMillis();
        DebugLogger.i(tag, H4c5f673a._se_v1("").intern() + this.zipFile + H4c5f673a._se_v1("").intern() + (endTime - startTime));
        // Runs after the archive is closed, and only when the copy above completed.
        if(isRenamed) {
            FileUtils.deleteDirectory(this.targetDir + separator + rootDirName);
        }

        // Deletes the archive whether extraction succeeded or not.
        this.deleteZipFile();
        return totalSize;
    }

    /**
     * True only when at least one byte was written, so an empty archive or one holding only
     * zero-byte files gives false.
     */
    public boolean hasExtractedFiles() {
        return this.extractZip() > 0L;
    }
}
