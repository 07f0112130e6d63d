package com.huawei.hms.utils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.util.FileUtils;

import java.io.File;

public final class FileUtil {

    // True when the file's digest, in hex, is the given hash.
    public static boolean verifyHash(String hash, File file) {
        return hash != null && file != null
            && hash.equalsIgnoreCase(FileUtils.hashFile(file.getPath(), H4c5f673a._se_v1("").intern()));
    }
}
