/*
 * Finds a method by name and parameter types through reflection, searching a class and then each
 * superclass in turn, and makes the match accessible. For each class, findMethod hands the
 * declared methods to matchMethod, which checks names and then uses paramsMatch to compare
 * parameter types by assignability. isSuperclassWithin separately checks whether a class appears
 * within a limited number of steps up a superclass chain.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.H4c5f673a;

import java.lang.reflect.Method;
import java.util.Objects;

public final class ReflectUtils {
    public static final int DEFAULT_DEPTH = 5;

    /**
     * 查找方法
     *
     * @param clazz      方法所在类或其父类
     * @param methodName 方法名
     * @param parameters 参数类型列表
     * @return 方法
     * @throws NoSuchMethodException 没有找到方法
     */
    private static Method findMethod(Class<?> clazz, String methodName, Class<?>... parameters)
            throws NoSuchMethodException {
        Method method;
        while (true) {
            method = matchMethod(clazz.getDeclaredMethods(), methodName, parameters);

            if (method != null) {
                break;
            }

            // When a class with no superclass is reached without a match, the search ends with
            // NoSuchMethodException.
            if (clazz.getSuperclass() == null) {
                throw new NoSuchMethodException();
            }

            clazz = clazz.getSuperclass();
        }
        // Makes non-public matches callable as well.
        method.setAccessible(true);
        return method;
    }

    /**
     * Returns the first method that matches; with several overloads that all accept the given
     * types, which one wins depends on the order of the methods array. A null name throws
     * NullPointerException.
     */
    private static Method matchMethod(Method[] methods, String name, Class<?>[] parameters) {
        Objects.requireNonNull(name, H4c5f673a._se_v1("").intern());
        for (Method method : methods) {
            if (!method.getName().equals(name)) {
                continue;
            }

            Class<?>[] methodParameterTypes = method.getParameterTypes();

            if (paramsMatch(methodParameterTypes, parameters)) {
                return method;
            }

        }

        return null;
    }

    /**
     * The depth counts currentClass itself. For C extends B extends A with candidate A, depth 3
     * returns true (C, B, A), while depth 2 stops after B and returns false.
     */
    private static boolean isSuperclassWithin(Class currentClass, Class candidateClass,
                                              int withinDepth) {

        Class actualCurrentClass = currentClass;

        for (; ; ) {

            if (actualCurrentClass == null || candidateClass == null) {

                return false;

            } else if (withinDepth <= 0) {

                return false;
            }

            if (actualCurrentClass == candidateClass) {

                return true;
            }

            if (actualCurrentClass.getSuperclass() == null) {

                return false;
            }

            actualCurrentClass = actualCurrentClass.getSuperclass();

            withinDepth--;
        }
    }

    /**
     * expectedTypes are the method's declared types. A null actualTypes array counts as empty, and
     * a null entry matches any type. Each declared type must accept the given one, so a declared
     * Object matches String, but int does not match Integer.
     */
    private static boolean paramsMatch(Class<?>[] expectedTypes, Class<?>[] actualTypes) {
        if (expectedTypes == null) {
            return actualTypes == null || actualTypes.length == 0;
        } else if (actualTypes == null) {
            return expectedTypes.length == 0;
        } else if (expectedTypes.length != actualTypes.length) {
            return false;
        }

        for (int i = 0; i < expectedTypes.length; i++) {
            if (actualTypes[i] == null) {
                continue;
            }

            if (!(expectedTypes[i].isAssignableFrom(actualTypes[i]))) {
                return false;
            }
        }

        return true;
    }


}
