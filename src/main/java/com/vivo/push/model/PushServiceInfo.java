/*
 * Immutable pair of a package name and an unavailable flag, both fixed in the constructor with no
 * setters.
 */
package com.vivo.push.model;

public final class PushServiceInfo {
    private final String targetPackage;
    private final boolean unavailable;

    public PushServiceInfo(String targetPackage, boolean unavailable) {
        this.targetPackage = targetPackage;
        this.unavailable = unavailable;
    }

    public String getPackageName() {
        return this.targetPackage;
    }

    public boolean isUnavailable() {
        return this.unavailable;
    }
}
