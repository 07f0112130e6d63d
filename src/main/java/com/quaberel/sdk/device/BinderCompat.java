/*
 * Reads an IBinder stored in a Bundle under a given name by invoking a Bundle method found through
 * reflection, and returns null when that method is absent or the call fails. The Method sits in
 * static fields shared by all callers, and the lookup runs only while lookupAttempted is still
 * false.
 */
package com.quaberel.sdk.device;

import android.os.Bundle;
import android.os.IBinder;

import apkmanager.stringen.v1.StringDecryptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BinderCompat {

    public static final class BundleBinderLookup {

        // Looked up once by reflection; cleared after a failed call
        private static Method bundleBinderMethod;
        private static boolean lookupAttempted;

        public static IBinder getBinder(Bundle bundle, String name) {
            if (!lookupAttempted) {
                try {
                    bundleBinderMethod = Bundle.class.getMethod(StringDecryptor._se_v1("").intern(), String.class);
                    bundleBinderMethod.setAccessible(true);
                } catch (NoSuchMethodException e) {
                }
                lookupAttempted = true;
            }
            if (bundleBinderMethod != null) {
                try {
                    return (IBinder) bundleBinderMethod.invoke(bundle, name);
                } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                    // Cleared after one failed call; because the flag stays set, every later call
                    // returns null without a new lookup.
                    bundleBinderMethod = null;
                }
            }
            return null;
        }
    }
}
