/*
 * Holds two constants, each Base64-decoded once at class load into a string in the platform's
 * default charset.
 */
package com.getui.gtc.config;

import android.util.Base64;

import apkmanager.stringen.v1.H4c5f673a;

/**
 * 编码常量
 */
public final class EncodedConstants {
    public static final String firstConstant = new String(Base64.decode(H4c5f673a._se_v1("").intern(), Base64.DEFAULT));
    public static final String secondConstant = new String(Base64.decode(H4c5f673a._se_v1("").intern(), Base64.DEFAULT));
}
