package com.tencent.bugly.proguard;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import unnamed.DigestUtils;

public class FileUtils {

    // Returns the file's digest as upper-case hex, or null if it can't be read or the algorithm is unknown.
    public static String getFileMd5(File file, String algorithm) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            return DigestUtils.toHexString(digest.digest(), true);
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
