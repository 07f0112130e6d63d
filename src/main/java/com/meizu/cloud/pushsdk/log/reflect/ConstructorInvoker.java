/*
 * Creates objects through reflection. On each call it resolves the class from the ClassSource,
 * finds the declared constructor whose parameter types match exactly, and makes it accessible so
 * that private constructors work too. Any failure is logged and returned as an InvokeResult whose
 * success stays false.
 */
package com.meizu.cloud.pushsdk.log.reflect;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Constructor;

public class ConstructorInvoker {

    private final ClassSource classSource;
    private final Class<?>[] parameterTypes;

    public ConstructorInvoker(ClassSource classSource, Class<?>... parameterTypes) {
        this.classSource = classSource;
        this.parameterTypes = parameterTypes;
    }

    @SuppressWarnings("unchecked")
    public <T> InvokeResult<T> newInstance(Object... values) {
        InvokeResult<T> result = new InvokeResult<>();
        try {
            // The lookup needs exact types and does no boxing. A constructor taking int must be
            // given int.class, not Integer.class.
            Constructor<?> constructor = classSource.getSourceClass().getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            result.result = (T) constructor.newInstance(values);
            result.success = true;
        } catch (Exception e) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }
        return result;
    }
}
