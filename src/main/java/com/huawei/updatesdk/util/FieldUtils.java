/*
 * Reflection helpers. getSerializableFields gathers declared fields along the class chain and
 * drops any whose name contains a marker substring. getElementType finds the element class of a
 * List field or the value class of a Map field from its generic signature, using getTypeArgument,
 * which returns null whenever that class cannot be worked out.
 */
package com.huawei.updatesdk.util;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.support.common.log.report.exception.ExceptionLogger;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FieldUtils {
    private static final String logTag = "";

    public static Field[] getSerializableFields(Class cls) {
        Field[] selfTransientFields = null;

        // Recursion climbs until getSuperclass returns null, as for Object or an interface, so
        // ancestor fields come before this class's own.
        Class superClazz = cls.getSuperclass();

        if (superClazz != null) {
            selfTransientFields = getSerializableFields(superClazz);
        }

        Field[] transientSelfFields = cls.getDeclaredFields();

        // Merging happens only when ancestors contributed fields; otherwise the declared array is
        // used unchanged.
        if (selfTransientFields != null && selfTransientFields.length > 0) {
            Field[] fields = new Field[transientSelfFields.length + selfTransientFields.length];
            System.arraycopy(selfTransientFields, 0, fields, 0, selfTransientFields.length);
            System.arraycopy(transientSelfFields, 0, fields, selfTransientFields.length,
                    transientSelfFields.length);

            transientSelfFields = fields;
        }

        List<Field> selfFields = new ArrayList<Field>();

        for (Field field : transientSelfFields) {
            if (field.getName().indexOf(H4c5f673a._se_v1("").intern()) < 0) {
                selfFields.add(field);
            }
        }

        // A new array is built only if the filter removed something; otherwise the merged or
        // declared array is returned directly.
        if (selfFields.size() != transientSelfFields.length) {
            transientSelfFields = new Field[selfFields.size()];
            selfFields.toArray(transientSelfFields);
        }

        return transientSelfFields;
    }

    public static Class getElementType(Field field) {
        int typeIndex = 0;
        // For a Map<K, V> the value type at index 1 is wanted; field types other than Map or List
        // yield null.
        if (Map.class.isAssignableFrom(field.getType())) {
            // deal with <K, V>
            typeIndex = 1;
        } else if (List.class.isAssignableFrom(field.getType())) {
            // deal with <E>
            typeIndex = 0;
        } else {
            return null;
        }

        return getTypeArgument(field, typeIndex);
    }

    private static Class getTypeArgument(Field field, int typeIndex) {
        Type type = field.getGenericType();
        // A raw List or Map field has no ParameterizedType, so no element class can be found.
        if (!(type instanceof ParameterizedType)) {
            return null;
        }

        ParameterizedType parameterizedType = (ParameterizedType) type;
        Type[] actualTypes = parameterizedType.getActualTypeArguments();

        if (actualTypes == null || actualTypes.length <= typeIndex) {
            return null;
        }
        Class typeArgClass;
        try {
            if (actualTypes[typeIndex] instanceof Class) {
                typeArgClass = (Class) actualTypes[typeIndex];
            } else {
                // extract the class name from the type's string form
                String actualTypeStr = actualTypes[typeIndex].toString();
                // Other argument types are read from their string form: the class name runs from
                // the first marker's index, or 0 if it is absent, to the second marker's index, or
                // the end.
                int start = actualTypeStr.indexOf(H4c5f673a._se_v1("").intern());
                if (start < 0) {
                    start = 0;
                }
                int end = actualTypeStr.indexOf(H4c5f673a._se_v1("").intern());
                if (end < 0) {
                    end = actualTypeStr.length();
                }
                typeArgClass = Class
                        .forName(actualTypeStr.substring(start, end));

            }
        } catch (ClassNotFoundException e) {
            // An unloadable class name is logged and reported as null, the same as an
            // undeterminable type.
            ExceptionLogger.logError(logTag,
                    H4c5f673a._se_v1("").intern() + e.getMessage());
            return null;
        }

        return typeArgClass;
    }
}
