/*
 * Keeps one static upgrade info object in a nested holder, with no logic.
 */
package com.tencent.bugly.beta.upgrade;

public class UpgradeManager {

    public static class UpgradeState {
        public static Object upgradeInfo;
    }
}
