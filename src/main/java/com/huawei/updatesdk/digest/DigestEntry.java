/*
 * Mutable record of a digest string, its last update time and a version code. Fields start as null
 * or 0, and the setters store values without checks.
 */
package com.huawei.updatesdk.digest;

public class DigestEntry {

    private String digest;
    private long lastUpdateTime;
    private int versionCode;

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
