/*
 * Typed key-value wrapper over an Android Bundle, used as the wire form of push commands. The
 * constructor writes the source and target package names when they are not null. Each put and get
 * maps onto the Bundle's own typed accessor, so a later value replaces an earlier one under the
 * same key.
 */
package com.vivo.push;

import android.os.Bundle;

import apkmanager.stringen.v1.H4c5f673a;

import java.io.Serializable;
import java.util.ArrayList;

public final class PushCommand {
    private static final String KEY_PACKAGE = H4c5f673a._se_v1("").intern();
    private static final String KEY_TARGET = H4c5f673a._se_v1("").intern();
    private final Bundle extras;

    public PushCommand(String packageName, String targetPackage, Bundle extras) {
        // The given Bundle is kept and written into, not copied, so the caller sees every change
        // and getExtras returns that same object.
        this.extras = extras;
        if (packageName != null) {
            extras.putString(KEY_PACKAGE, packageName);
        }
        if (targetPackage != null) {
            extras.putString(KEY_TARGET, targetPackage);
        }
    }

    public void put(String key, String value) {
        this.extras.putString(key, value);
    }

    public void put(String key, int value) {
        this.extras.putInt(key, value);
    }

    public void put(String key, long value) {
        this.extras.putLong(key, value);
    }

    public void put(String key, boolean value) {
        this.extras.putBoolean(key, value);
    }

    public void put(String key, byte[] value) {
        this.extras.putByteArray(key, value);
    }

    public void put(String key, ArrayList<String> value) {
        this.extras.putStringArrayList(key, value);
    }

    public void put(String key, Serializable value) {
        this.extras.putSerializable(key, value);
    }

    public String getString(String key) {
        // Returns null when the key is missing.
        return this.extras.getString(key);
    }

    /**
     * Returns the default when the key is missing or holds another type.
     */
    public int getInt(String key, int defaultValue) {
        return this.extras.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return this.extras.getLong(key, defaultValue);
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBoolean(String key) {
        return this.extras.getBoolean(key);
    }

    public ArrayList<String> getStringArrayList(String key) {
        return this.extras.getStringArrayList(key);
    }

    public Serializable getSerializable(String key) {
        return this.extras.getSerializable(key);
    }

    public byte[] getByteArray(String key) {
        return this.extras.getByteArray(key);
    }

    public Bundle getExtras() {
        return this.extras;
    }
}
