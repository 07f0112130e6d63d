package com.tencent.bugly.beta.ui;

// The upgrade screens are not rebuilt: showing one makes it the current one.
public class UiManager {

    public static Object current;

    public static void show(Object fragment, boolean cancelable, boolean animated, long delay) {
        current = fragment;
    }
}
