/*
 * Works out a mode once and caches it in a static field: 0 only when both looked-up values equal
 * their expected strings, otherwise 1.
 */
package com.huawei.updatesdk.probe.check;

import apkmanager.stringen.v1.H4c5f673a;

public class EnvironmentProbe {
    /**
     * -1 marks the mode as not yet computed; the first detectMode call replaces it with 0 or 1.
     */
    private static int cachedMode = -1;

    public static int detectMode() {
        if (cachedMode == -1) {
            String override = StringUtil.resolve(H4c5f673a._se_v1("").intern(), "");
            if (H4c5f673a._se_v1("").intern().equals(override)) {
                // This second lookup runs only after the first value matches; a mismatch at either
                // step gives 1.
                String override2 = StringUtil.resolve(H4c5f673a._se_v1("").intern(), "");
                if (H4c5f673a._se_v1("").intern().equals(override2)) {
                    cachedMode = 0;
                } else {
                    cachedMode = 1;
                }
            } else {
                cachedMode = 1;
            }
        }
        return cachedMode;
    }
}
