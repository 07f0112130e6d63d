/*
 * Declares an empty subclass that only inherits the static _se_v1 pass-through.
 */
package apkmanager.stringen.v1;

public class StringDecoder extends H4c5f673a {
}
