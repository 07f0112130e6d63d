/*
 * Writes each byte as two hex digits, high nibble first, and can upper-case the result. Masking
 * with 0xF undoes sign extension, so byte 0xAB gives "ab".
 */
package unnamed;

import java.util.Locale;

public class DigestUtils {

    public static String toHexString(byte[] bytes, boolean upperCase) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return upperCase ? builder.toString().toUpperCase(Locale.ROOT) : builder.toString();
    }
}
