/*
 * Lets the push layer drive a push client class that it reaches only through reflection. isSupport
 * reports whether that class can be loaded. turnOffPush and setSilentTime look up static methods
 * on it by name and parameter types, then call them.
 */
package com.igexin.assist.control.stp;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.assist.control.AbstractPushManager;
import com.igexin.logging.LogHelper;

public class ManufacturePushManager extends AbstractPushManager {
    public static final String TAG = ManufacturePushManager.class.getSimpleName();
    /**
     * The class name is resolved once, when this class loads, and both isSupport and invoke look
     * the class up by this name.
     */
    private static final String CLIENT_CLASS = H4c5f673a._se_v1("").intern();
    private final Context context;

    public ManufacturePushManager(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupport() {
        // Any Throwable counts as unsupported, including a linkage error raised when the class is
        // absent.
        try {
            Class.forName(CLIENT_CLASS);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public String getBrandCode() {
        return H4c5f673a._se_v1("").intern();
    }

    @Override
    public void turnOffPush(Context context) {
        invoke(H4c5f673a._se_v1("").intern(), new Class[]{Context.class}, context);
    }

    @Override
    public void setSilentTime(Context context, int beginHour, int endHour) {
        invoke(H4c5f673a._se_v1("").intern(), new Class[]{Context.class, int.class, int.class}, context, beginHour, endHour);
    }

    /**
     * The methods are static, so the receiver is null. A missing class, a missing method, or an
     * exception thrown inside the target method is caught as a Throwable and only logged, so
     * callers get no failure signal.
     */
    private static void invoke(String methodName, Class[] types, Object... args) {
        try {
            Class.forName(CLIENT_CLASS).getDeclaredMethod(methodName, types).invoke(null, args);
        } catch (Throwable e) {
            LogHelper.log(TAG + e.toString());
        }
    }
}
