/*
 * Loads a class by name, creates an instance through its first declared constructor with no
 * arguments, and invokes a no-argument declared method on that instance, returning the result. All
 * three methods follow this pattern and differ only in the method name they look up, the log
 * prefix, and how the result is cast. setAccessible lets private constructors and methods be used.
 * Any failure is logged as a prefix plus the throwable's text and becomes null or 0.
 */
package com.getui.gtc.store;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.util.log.GtcLogger;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ReflectionUtil {
    public static String invokeStringMethod(String className) {
        try {
            Class<?> cls = Class.forName(className);
            Constructor<?>[] declaredConstructors = cls.getDeclaredConstructors();
            AccessibleObject.setAccessible(declaredConstructors, true);
            // Index 0 is taken without checking its parameters; if that constructor needs
            // arguments, newInstance throws and the catch returns null.
            Constructor<?> constructor = declaredConstructors[0];
            Method declaredMethod = cls.getDeclaredMethod(H4c5f673a._se_v1("").intern(), new Class[0]);
            declaredMethod.setAccessible(true);
            // A result that is not a String fails the cast, which the catch also turns into null.
            return (String) declaredMethod.invoke(constructor.newInstance(new Object[0]), new Object[0]);
        } catch (Throwable t) {
            GtcLogger.logMessage(H4c5f673a._se_v1("").intern() + t.toString());
            return null;
        }
    }

    public static int invokeIntMethod(String className) {
        try {
            Class<?> cls = Class.forName(className);
            Constructor<?>[] declaredConstructors = cls.getDeclaredConstructors();
            AccessibleObject.setAccessible(declaredConstructors, true);
            Constructor<?> constructor = declaredConstructors[0];
            Method declaredMethod = cls.getDeclaredMethod(H4c5f673a._se_v1("").intern(), new Class[0]);
            declaredMethod.setAccessible(true);
            // A null or non-Integer result fails on the cast or unboxing and yields 0, so a
            // failure cannot be told apart from a method that really returns 0.
            return ((Integer) declaredMethod.invoke(constructor.newInstance(new Object[0]), new Object[0])).intValue();
        } catch (Throwable t) {
            GtcLogger.logMessage(H4c5f673a._se_v1("").intern() + t.toString());
            return 0;
        }
    }

    /**
     * Same steps as invokeStringMethod, using its own method name and log prefix.
     */
    public static String invokeStringMethodAlt(String className) {
        try {
            Class<?> cls = Class.forName(className);
            Constructor<?>[] declaredConstructors = cls.getDeclaredConstructors();
            AccessibleObject.setAccessible(declaredConstructors, true);
            Constructor<?> constructor = declaredConstructors[0];
            Method declaredMethod = cls.getDeclaredMethod(H4c5f673a._se_v1("").intern(), new Class[0]);
            declaredMethod.setAccessible(true);
            return (String) declaredMethod.invoke(constructor.newInstance(new Object[0]), new Object[0]);
        } catch (Throwable t) {
            GtcLogger.logMessage(H4c5f673a._se_v1("").intern() + t.toString());
            return null;
        }
    }
}
