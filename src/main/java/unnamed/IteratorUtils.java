/*
 * Wraps a non-null array in an ArrayIterator over its elements, checking the argument before
 * building it.
 */
package unnamed;

import apkmanager.stringen.v1.H4c5f673a;

import java.util.Iterator;

/**
 * Utilities for {@link java.util.Iterator}.
 */
public final class IteratorUtils {

    public static final <T> Iterator<T> arrayIterator(T[] iArr) {
        Assertions.checkNotNull(iArr, H4c5f673a._se_v1("").intern());
        return new ArrayIterator<>(iArr);
    }
}
