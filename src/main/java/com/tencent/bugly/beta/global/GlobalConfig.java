/*
 * Holds a static context that UiManager uses to start BetaActivity; it must be set first.
 */
package com.tencent.bugly.beta.global;

import android.content.Context;

public class GlobalConfig {

    public static class NetType {
        public static Context context;
    }
}
