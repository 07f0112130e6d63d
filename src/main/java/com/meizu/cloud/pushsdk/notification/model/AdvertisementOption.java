/*
 * Holds an immutable, serializable pair of package-name strings, set once in the constructor and
 * read back through two getters.
 */
package com.meizu.cloud.pushsdk.notification.model;

import java.io.Serializable;

public class AdvertisementOption implements Serializable {
    private final String adPackage;
    private final String adInstallPackage;

    public AdvertisementOption(String adPackage, String adInstallPackage) {
        this.adPackage = adPackage;
        this.adInstallPackage = adInstallPackage;
    }

    public String getAdPackage() {
        return adPackage;
    }

    public String getAdInstallPackage() {
        return adInstallPackage;
    }
}
