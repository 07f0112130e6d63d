/*
 * Reads an encoded cache file from external storage and returns its decoded text, or null when the
 * file is missing or reading or decoding fails. getCacheFilePath builds the path from the external
 * storage root, a fixed subdirectory, the package name and a fixed suffix, creating the directory
 * when it is missing. readCacheFile calls it twice, once to test for the file and once to open it.
 * It then reads the whole file into memory, passes the bytes through CryptoHelper.decode and
 * builds a string using a named charset.
 */
package com.getui.gtc.store;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.util.security.CryptoHelper;
import com.getui.gtc.util.log.GtcLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public final class FileCache {
    public static String readCacheFile(Context context) {
        String content;
        FileInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        // Returned on every path where an Exception is caught during reading or decoding.
        String noContent = null;
        if (!new File(getCacheFilePath(context)).exists()) {
            return null;
        }
        try {
            // The loop copies up to 1024 bytes per read until read returns -1; a 2500-byte file
            // arrives as 1024, 1024 and 452 bytes.
            byte[] bytes = new byte[1024];
            try {
                inputStream = new FileInputStream(getCacheFilePath(context));
                outputStream = new ByteArrayOutputStream();
                while (true) {
                    int read = inputStream.read(bytes);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(bytes, 0, read);
                }
                byte[] byteArray = outputStream.toByteArray();
                // The cache file is stored encoded; decode it before building the string.
                content = new String(CryptoHelper.decode(byteArray), H4c5f673a._se_v1("").intern());
            } catch (Exception e) {
                GtcLogger.logException(e);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception closeError) {
                        GtcLogger.logException(closeError);
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                        return noContent;
                    } catch (Exception closeError) {
                        GtcLogger.logException(closeError);
                        return noContent;
                    }
                }
                return noContent;
            }
            // On success each stream is closed in its own try, so a failure closing the input
            // stream still lets the output stream close and the content be returned.
            try {
                inputStream.close();
            } catch (Exception closeError) {
                GtcLogger.logException(closeError);
            }
            try {
                outputStream.close();
                return content;
            } catch (Exception closeError) {
                GtcLogger.logException(closeError);
                return content;
            }
        } catch (Throwable t) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    GtcLogger.logException(closeError);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception closeError) {
                    GtcLogger.logException(closeError);
                }
            }
            throw t;
        }
    }

    private static String getCacheFilePath(Context context) {
        if (context == null) {
            return null;
        }
        // Creates the directory tree on first use; the returned path joins it with the package
        // name and a fixed suffix.
        File file = new File(GtcProvider.getSdcardPath() + H4c5f673a._se_v1("").intern());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separator + context.getPackageName() + H4c5f673a._se_v1("").intern();
    }
}
