/*
 * Static guards: a false condition throws IllegalArgumentException, and a null reference throws
 * IllegalStateException carrying the given message.
 */
package unnamed;

public final class Checks {

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new IllegalStateException(message);
        }
    }
}
