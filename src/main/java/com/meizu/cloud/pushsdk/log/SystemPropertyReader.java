/*
 * Looks up a string for a key by reflectively calling a named class's one-String-argument method,
 * returning its result when the call succeeds and null when it fails.
 */
package com.meizu.cloud.pushsdk.log;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushsdk.log.reflect.ClassSource;
import com.meizu.cloud.pushsdk.log.reflect.InvokeResult;

public class SystemPropertyReader {

    public static String readProperty(String key) {
        InvokeResult<String> result = ClassSource.forName(H4c5f673a._se_v1("").intern())
                .method(H4c5f673a._se_v1("").intern(), String.class)
                .invoke(new Object[]{key});
        if (result.success) {
            return (String) result.result;
        }
        return null;
    }
}
