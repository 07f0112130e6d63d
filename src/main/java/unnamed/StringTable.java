/*
 * Holds four fixed strings, built once when the class loads, and hands them out through a static
 * getter and a Companion instance method that does the same.
 */
package unnamed;

import apkmanager.stringen.v1.H4c5f673a;

public final class StringTable {
    public static final Companion Companion = new Companion(null);
    public static final String[] values = new String[]{H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern()};

    public static final String[] getValues() {
        // Returns the shared array itself, so a change made by one caller is seen by all.
        return values;
    }

    public static final class Companion {
        public Companion() {

        }

        public Companion(ConstructorMarker $constructor_marker) {
            this();
        }

        public final String[] getValues() {
            return StringTable.getValues();
        }
    }

}
