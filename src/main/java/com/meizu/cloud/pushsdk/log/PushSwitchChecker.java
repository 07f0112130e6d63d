/*
 * Reads two boolean flags by reflectively calling no-argument methods on a named class and
 * returning each InvokeResult as is, so callers must check success before reading result.
 */
package com.meizu.cloud.pushsdk.log;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushsdk.log.reflect.ClassSource;
import com.meizu.cloud.pushsdk.log.reflect.InvokeResult;

public class PushSwitchChecker {

    public static InvokeResult<Boolean> isPushEnabled() {
        return ClassSource.forName(H4c5f673a._se_v1("").intern())
                .method(H4c5f673a._se_v1("").intern()).invoke();
    }


    public static InvokeResult<Boolean> isPushAllowed() {
        return ClassSource.forName(H4c5f673a._se_v1("").intern())
                .method(H4c5f673a._se_v1("").intern()).invoke();
    }
}
