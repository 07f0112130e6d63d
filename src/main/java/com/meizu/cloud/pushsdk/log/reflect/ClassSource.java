/*
 * Names a class for reflective calls and loads it lazily. getSourceClass resolves the name with
 * Class.forName on first use and caches the class, and method creates a MethodInvoker bound to
 * this source.
 */
package com.meizu.cloud.pushsdk.log.reflect;

public class ClassSource {
    private final String className;
    private Class<?> sourceClass;

    private ClassSource(String className) {
        this.className = className;
    }

    public static ClassSource forName(String className) {
        return new ClassSource(className);
    }

    public MethodInvoker method(String methodName, Class<?>... parameterTypes) {
        return new MethodInvoker(this, methodName, parameterTypes);
    }

    /**
     * A failed lookup is not cached, so each later call tries to load the class again.
     */
    public Class<?> getSourceClass() throws ClassNotFoundException {
        if (sourceClass == null) {
            sourceClass = Class.forName(className);
        }
        return sourceClass;
    }
}
