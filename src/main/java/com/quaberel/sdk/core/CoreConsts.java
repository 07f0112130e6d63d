/*
 * Device kinds, each enum constant carrying a fixed integer code, NONE being 0.
 */
package com.quaberel.sdk.core;

public final class CoreConsts {

    public enum Device {
        NONE(0), SMARTISAN(1), HISENSE(2), SONY(3);

        public final int code;

        Device(int code) {
            this.code = code;
        }
    }
}
