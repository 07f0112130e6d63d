/*
 * Throws NullPointerException, with the given name as its message, when the value is null.
 */
package unnamed;

public final class Assertions {

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }
}
