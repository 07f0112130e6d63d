/*
 * Three mutable static fields that any code can read or set; nothing here initializes them.
 */
package com.quaberel.sdk.core;

import android.content.Context;

public final class SdkContext {

    public static Context context;
    public static String server;
    public static String serviceClassName;
}
