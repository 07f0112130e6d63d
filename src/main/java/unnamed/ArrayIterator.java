/*
 * Iterates over an array in index order without copying it; remove keeps the default Iterator
 * behaviour and is not supported.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayIterator<T> implements Iterator<T> {
    private final T[] array;
    private int index;

    public ArrayIterator(T[] array) {
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return index < array.length;
    }

    @Override
    public T next() {
        // Past the end, next throws NoSuchElementException, as the Iterator contract requires.
        if (index >= array.length) {
            throw new NoSuchElementException();
        }
        return array[index++];
    }
}
