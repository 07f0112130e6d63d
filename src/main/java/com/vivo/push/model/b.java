package com.vivo.push.model;

public final class b {
    private final String targetPackage;
    private final boolean unavailable;

    public b(String targetPackage, boolean unavailable) {
        this.targetPackage = targetPackage;
        this.unavailable = unavailable;
    }

    public String a() {
        return this.targetPackage;
    }

    public boolean c() {
        return this.unavailable;
    }
}
