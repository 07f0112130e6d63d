/*
 * File helpers. closeQuietly closes a stream, hashFile streams a file through a MessageDigest and
 * returns uppercase hex from ByteArrayBuilder.toHex, and deleteRecursively removes a file or a
 * directory tree depth first. closeQuietly and hashFile log errors through ExceptionLogger rather
 * than throwing, and hashFile then returns null.
 */
package com.huawei.updatesdk.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.support.common.log.report.exception.ExceptionLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class FileUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ex) {
                ExceptionLogger.logException(H4c5f673a._se_v1("").intern(),
                        H4c5f673a._se_v1("").intern(), ex);
            }
        }
    }

    public static String hashFile(String path, String digest) {
        String closeErrorMsg = H4c5f673a._se_v1("").intern();
        String tag = H4c5f673a._se_v1("").intern();

        if (TextUtils.isEmpty(path)) {
            return null;
        }

        String ret = null;
        FileInputStream fis = null;
        try {
            // The algorithm name comes from the caller; an unknown one is caught as
            // NoSuchAlgorithmException and yields null.
            MessageDigest md = MessageDigest.getInstance(digest);

            fis = new FileInputStream(path);
            byte[] dataBytes = new byte[1024];

            long total = 0;

            int readBytes = 0;
            String hexStr = null;
            // Reads up to 1024 bytes at a time and feeds only the count actually read, so a short
            // final read adds no stale bytes.
            while ((readBytes = fis.read(dataBytes)) != -1) {
                md.update(dataBytes, 0, readBytes);
                total += readBytes;
            }

            // An empty file hashes to null, not to the digest of zero bytes.
            if (total > 0) {
                hexStr = ByteArrayBuilder.toHex(md.digest());
            } else {
                hexStr = null;
            }

            ret = hexStr;
        } catch (NoSuchAlgorithmException e) {
            ExceptionLogger.logException(tag, H4c5f673a._se_v1("").intern(), e);
        } catch (FileNotFoundException e) {
            ExceptionLogger.logException(tag, H4c5f673a._se_v1("").intern(), e);
        } catch (IOException e) {
            ExceptionLogger.logException(tag, H4c5f673a._se_v1("").intern(), e);
        } catch (IllegalArgumentException e) {
            ExceptionLogger.logException(tag, H4c5f673a._se_v1("").intern(), e);
        } catch (IndexOutOfBoundsException e) {
            ExceptionLogger.logException(tag, H4c5f673a._se_v1("").intern(), e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    ExceptionLogger.logError(tag, closeErrorMsg);
                }
            }
        }

        return ret;
    }

    public static boolean deleteRecursively(File dir) {
        // A null or missing path counts as already deleted.
        if (dir == null || (!dir.exists())) {
            return true;
        }
        if (dir.isFile()) {
            return dir.delete();
        }

        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                // Child results are ignored; if any child remains, the final delete of this
                // directory fails and returns false.
                deleteRecursively(file);
            }
        }
        return dir.delete();
    }
}
