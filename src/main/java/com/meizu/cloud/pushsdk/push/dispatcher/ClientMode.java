/*
 * Client mode with a single constant, DEFAULT, carrying the integer 0. Dispatcher's builder uses
 * it as its default.
 */
package com.meizu.cloud.pushsdk.push.dispatcher;

public enum ClientMode {
    DEFAULT(0);

    private final int value;

    ClientMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
