/*
 * Calls a named method through reflection on a class supplied by a ClassSource. Resolved Method
 * objects go into a static cache shared by all instances. When the number of arguments equals the
 * number of configured types, an exact public lookup is used. Otherwise the types are taken from
 * the arguments' runtime classes, and public and then declared methods are searched for a
 * compatible match, with boxing applied and EmptyMarker acting as a wildcard. Failures are logged,
 * and the result keeps success false.
 */
package com.meizu.cloud.pushsdk.log.reflect;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class MethodInvoker {

    private final ClassSource classSource;
    private final String methodName;
    /**
     * The key joins the class name, method name and parameter type names with no separators. For
     * example, class Foo, method bar and type int give "Foobarint".
     */
    private final static HashMap<String, Method> methodCache = new HashMap<>();
    /**
     * Not final, because invoke may replace it with types derived from the arguments, and those
     * stay for later calls.
     */
    private Class<?>[] parameterTypes;

    /** Parameter type that matches any parameter of a candidate method. */
    public class EmptyMarker {

    }

    public MethodInvoker(ClassSource classSource, String methodName, Class<?>... parameterTypes) {
        this.classSource = classSource;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
    }

    /**
     * Maps a primitive to its wrapper so assignability can be compared: an int parameter is
     * checked against an Integer argument as Integer.class. Other classes are returned unchanged,
     * and null stays null.
     */
    private Class<?> boxType(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }
        if (!clazz.isPrimitive()) {
            return clazz;
        }

        Class<?> result = clazz;
        if (boolean.class == clazz) result = Boolean.class;
        else if (int.class == clazz) result = Integer.class;
        else if (long.class == clazz) result = Long.class;
        else if (short.class == clazz) result = Short.class;
        else if (byte.class == clazz) result = Byte.class;
        else if (double.class == clazz) result = Double.class;
        else if (float.class == clazz) result = Float.class;
        else if (char.class == clazz) result = Character.class;
        else if (void.class == clazz) result = Void.class;
        return result;
    }

    /**
     * getMethods covers public methods, including inherited ones. getDeclaredMethods then adds the
     * class's own non-public methods. The first match wins.
     */
    private Method findMethod() throws NoSuchMethodException, ClassNotFoundException {
        Class<?> sourceClass = classSource.getSourceClass();
        for (Method method : sourceClass.getMethods()) {
            if (matches(method, methodName, parameterTypes)) {
                return method;
            }
        }
        for (Method method : sourceClass.getDeclaredMethods()) {
            if (matches(method, methodName, parameterTypes)) {
                return method;
            }
        }
        throw new NoSuchMethodException(StringDecoder._se_v1("").intern() + methodName + StringDecoder._se_v1("").intern() + Arrays.toString(parameterTypes) + StringDecoder._se_v1("").intern() + sourceClass);
    }

    private boolean matches(Method method, String methodName, Class<?>[] parameterTypes) {
        return (method.getName().equals(methodName) && parametersMatch(method.getParameterTypes(), parameterTypes));
    }

    /**
     * The number of parameters must be equal. Each slot that is not a marker requires the boxed
     * method parameter type to be assignable from the boxed given type. For example, bar(Object,
     * long) matches the given (String, Long).
     */
    private boolean parametersMatch(Class<?>[] methodParameters, Class<?>[] parameterTypes) {
        if (methodParameters.length != parameterTypes.length) {
            return false;
        }
        for (int i = 0; i < parameterTypes.length; i++) {
            if (parameterTypes[i] != EmptyMarker.class) {
                if (!boxType(methodParameters[i]).isAssignableFrom(boxType(parameterTypes[i]))) {
                    return false;
                }
            }
        }
        return true;
    }

    private String cacheKey() throws ClassNotFoundException {
        StringBuilder key = new StringBuilder(classSource.getSourceClass().getName());
        key.append(methodName);
        for (Class<?> p : parameterTypes) {
            key.append(p.getName());
        }
        return key.toString();
    }

    @SuppressWarnings("unchecked")
    public <T> InvokeResult<T> invoke(Object targetInstance, Object... values) {
        InvokeResult<T> result = new InvokeResult<>();
        try {
            // The key is computed from the types held before any derivation below, and the method
            // is stored under it.
            String key = cacheKey();
            Method method = methodCache.get(key);
            if (method == null) {
                // getMethod finds only public methods, including inherited ones, and needs exact
                // types.
                if (parameterTypes.length == values.length) {
                    method = classSource.getSourceClass().getMethod(methodName, parameterTypes);
                } else {
                    // Derive the parameter types from the given arguments
                    if (values.length > 0) {
                        // Types are derived only when arguments exist. getClass is called on each
                        // value, so no value may be null.
                        parameterTypes = new Class[values.length];
                        for (int i = 0; i < values.length; i++) {
                            parameterTypes[i] = values[i].getClass();
                        }
                    }
                    method = findMethod();
                }
                methodCache.put(key, method);
            }
            // Needed for non-public methods found by findMethod.
            method.setAccessible(true);
            result.result = (T) method.invoke(targetInstance, values);
            result.success = true;
        } catch (Exception e) {
            DebugLogger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        }
        return result;
    }

    /**
     * Passes the Class object as the target, which Method.invoke ignores for static methods. If
     * the class cannot be found, an empty result is returned without logging.
     */
    public <T> InvokeResult<T> invoke(Object... values) {
        try {
            return invoke(classSource.getSourceClass(), values);
        } catch (ClassNotFoundException e) {
            return new InvokeResult<T>();
        }
    }
}
