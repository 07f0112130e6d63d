/*
 * Process-wide singleton, created eagerly when the class loads, that stores a file path given
 * through setFilePath.
 */
package com.huawei.updatesdk.service.otaupdate;

public final class OtaUpdateManager {

    private static final OtaUpdateManager instance = new OtaUpdateManager();
    private String filePath;

    public static OtaUpdateManager getInstance() {
        return instance;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
