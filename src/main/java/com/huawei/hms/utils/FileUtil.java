package com.huawei.hms.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileUtil {

    // True when the file's SHA-256 digest, in hex, is the given hash.
    public static boolean verifyHash(String hash, File file) {
        if (hash == null || file == null) {
            return false;
        }
        InputStream input = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            input = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hash.equalsIgnoreCase(hex.toString());
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(input);
        }
    }
}
