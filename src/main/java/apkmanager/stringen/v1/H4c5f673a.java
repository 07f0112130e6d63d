/*
 * Provides a static pass-through that returns its string argument unchanged.
 */
package apkmanager.stringen.v1;

public class H4c5f673a {

    public static String _se_v1(String value) {
        return value;
    }
}
